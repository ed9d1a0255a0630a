/*
 * Runs GET, POST and file-upload requests off the caller's thread and reports the results through
 * a RequestCallback on the shared handler's thread. Each public method wraps its arguments in a
 * RequestTask or UploadTask and submits it to one static thread pool. The task first posts
 * onStart, then calls RequestSender and blocks until it returns. It then sends the tag, result and
 * callback in a ResultHolder as a WHAT_RESULT message. ResultHandler unpacks that message and
 * calls onSuccess for a non-null result, or onError with CODE_NETWORK for null.
 */
package com.qihoo360.bobao.request;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestManager
{
	/**
	 * 是否调试
	 */
    final static boolean DEBUG=false;

	/**
	 * Callback whose methods do nothing by default, so callers override only the events they need.
	 * All three are invoked through the handler, never directly on a pool thread.
	 */
	public static class RequestCallback
	{
		/**
		 * 开始请求
		 * 
		 * @param tag    tag
		 */
		public void onStart(final String tag)
		{
		}

		/**
		 * 请求成功
		 * 
		 * @param tag     tag
		 * @param result  结果
		 */
		public void onSuccess(final String tag, final String result)
		{
		}

		/**
		 * 请求出错
		 * 
		 * @param tag   tag
		 * @param code  错误码
		 */
		public void onError(final String tag, final int code)
		{
		}
	}

	/**
	 * Message code for a finished request; both tasks always set the message's obj to a
	 * ResultHolder.
	 */
	private final static int WHAT_RESULT = 1;

	/**
	 * Created without an explicit Looper, so messages are handled on the thread whose Looper was
	 * current when this class was initialized.
	 */
	private static class ResultHandler extends Handler
	{
		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
				case WHAT_RESULT:
					ResultHolder holder = (ResultHolder) msg.obj;
					String result = holder.result;

					// With no callback the result is dropped. onStart was posted when the task
					// began running, before the request was sent.
					if (holder.callback == null)
					{
						return;
					}

					// A null result is the only failure signal read here, so every failure is
					// reported as a network error, e.g. onError(tag, -1).
					if (result != null)
					{
						holder.callback.onSuccess(holder.mTag, result);
					}
					else
					{
						holder.callback.onError(holder.mTag, ErrorMessages.CODE_NETWORK);
					}

					break;
				default:
					break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * CPU核心数
	 */
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * 线程池核心线程数
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	/**
	 * 线程池最大线程数
	 */
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
	/**
	 * 线程闲置保持时间
	 */
	private static final int KEEP_ALIVE = 1;
	/**
	 * 线程工厂
	 */
	private static final ThreadFactory sThreadFactory = new NamedThreadFactory();
	/**
	 * 任务队列
	 */
	private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
	/**
	 * 线程池
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	/**
	 * 结果回调Hander
	 */
	private final static ResultHandler handler = new ResultHandler();

	// =======Singleton=======

	private static RequestManager instance;

	private RequestManager()
	{
	}

	/**
	 * Creates the instance lazily on the first call. Instances have no fields of their own, so
	 * every caller shares the same static pool and handler.
	 */
	public static RequestManager getInstance()
	{
		if (instance == null)
		{
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 发起请求
	 * 
	 * @param url        url地址
	 * @param type       请求类型，POST或者GET
	 * @param tag        回调的标识
	 * @param params     请求的参数
	 * @param callback   回调
	 */
	public void request(final int type, final String url, final String tag, final Map params,
						final RequestCallback callback)
	{
		// With 4 cores the pool keeps 5 core threads and allows at most 11. Extra tasks wait in a
		// queue of 128, and threads beyond the core 5 start only once that queue is full. With 11
		// threads busy and 128 tasks queued, execute throws RejectedExecutionException.
		THREAD_POOL_EXECUTOR.execute(new RequestTask(type, url, tag, params, callback));
	}

	public void post(final String url, final RequestCallback callback)
	{
		// No tag or parameters are sent, so the callback receives a null tag.
		request(RequestType.TYPE_POST, url, null, null, callback);
	}

	public void post(final String url, final String tag, final RequestCallback callback)
	{
		request(RequestType.TYPE_POST, url, tag, null, callback);
	}

	public void post(final String url, final String tag, final Map params, final RequestCallback callback)
	{
		request(RequestType.TYPE_POST, url, tag, params, callback);
	}

	public void post(final String url, final Map params, final RequestCallback callback)
	{
		request(RequestType.TYPE_POST, url, null, params, callback);
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(final String url, final Map params, final File file, final RequestCallback callback)
	{
		// Puts the single file under the key "file", the only key UploadTask forwards.
		Map files=new ArrayMap();
		files.put("file", file);
		upload(url, params, files, callback);
	}

	public void upload(final String url, final Map params, final Map files, final RequestCallback callback)
	{
		THREAD_POOL_EXECUTOR.execute(new UploadTask(url, params, files, callback));
	}

	public void get(final String url, final RequestCallback callback)
	{
		request(RequestType.TYPE_GET, url, null, null, callback);
	}

	public void get(final String url, final String tag, final RequestCallback callback)
	{
		request(RequestType.TYPE_GET, url, tag, null, callback);
	}

	/**
	 * onStart is queued on the same handler before the result message is sent, so it is delivered
	 * before onSuccess or onError.
	 */
	private static void postStart(final String tag, final RequestCallback callback)
	{
		if (callback != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					callback.onStart(tag);
				}
			});
		}
	}

	/**
	 * Runs one GET or POST on a pool thread, passing type through unchanged to RequestSender.
	 */
	private class RequestTask implements Runnable
	{
		private int type;
		private String url;
		private String mTag;
		private Map params;
		private RequestCallback callback;

		public RequestTask(final int type, final String url, final String tag, final Map params,
						   final RequestCallback callback)
		{
			this.type = type;
			this.url = url;
			this.mTag = tag;
			this.params = params;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			postStart(mTag, callback);
			Message message = handler.obtainMessage(WHAT_RESULT);
			// Blocks this pool thread until RequestSender returns; a null result becomes onError
			// in ResultHandler.
			String result = RequestSender.request(type, url, params);
			message.obj = new ResultHolder(mTag, result, callback);
			message.sendToTarget();
		}
	}

	/**
	 * Upload version of RequestTask. It carries no tag, so onStart, onSuccess and onError all
	 * receive null.
	 */
	private class UploadTask implements Runnable
	{
		private String url;
		private Map params;
		private Map files;
		private RequestCallback callback;

		public UploadTask(final String url, final Map params, final Map files, final RequestCallback callback)
		{
			this.url = url;
			this.params = params;
			this.files = files;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			postStart(null, callback);
			Message message = handler.obtainMessage(WHAT_RESULT);
            // Only the "file" entry is copied into a new map, so other entries of the files map
            // are not sent. A missing key gives a null value under "file".
            Map files=new ArrayMap();
            files.put("file",this.files.get("file"));
			String result = RequestSender.upload(url, params, files);
			message.obj = new ResultHolder(null, result, callback);
			message.sendToTarget();
		}
	}

	/**
	 * Carries a result, tag and callback from a pool thread to ResultHandler inside Message.obj.
	 */
	private class ResultHolder
	{
		final String result;
		final String mTag;
		final RequestCallback callback;

		public ResultHolder(final String tag, final String result, final RequestCallback callback)
		{
			this.result = result;
			this.mTag = tag;
			this.callback = callback;
		}
	}
}
