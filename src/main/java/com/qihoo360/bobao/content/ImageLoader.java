/*
 * Loads bitmaps asynchronously and keeps them in a 16 MiB byte-sized LRU cache keyed by URL and
 * requested size. display and load try the cache first and otherwise call loadAsync, which records
 * a callback and a pending-task count per key and runs a BitmapLoadTask. The task decodes and
 * caches in the background, then in onPostExecute reports to the stored callback and decrements
 * the count. The ArrayMaps are touched from the calling thread and onPostExecute, while the cache
 * is also written from the background thread.
 */
package com.qihoo360.bobao.content;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.bobao.util.ImageLoaderImpl;
import com.qihoo360.bobao.util.StringUtil;

/**
 * 图片异步加载与内存缓存
 */
public class ImageLoader {
	private static final boolean DEBUG = false;
	/**
	 * 16 MiB, counted in bytes because BitmapCache sizes entries by allocation bytes.
	 */
	private static final int CACHE_SIZE = 16 * 1024 * 1024;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ImageLoader instance = new ImageLoader();
	private LruCache cache;
	private ArrayMap callbacks;
	//每个 key 仍在运行的任务数
	private ArrayMap pendingTasks = new ArrayMap();

	//为了方便处理回调中的view可见性
	private ArrayMap viewMap = new ArrayMap();

	private ImageLoader() {
		cache = new BitmapCache(this, CACHE_SIZE);
	}

	/**
	 * 1. 以请求的Pixel大小分配图片缓存
	 * 2. 以可以作为 id的key
	 */
	private static String buildCacheKey(@NonNull String uri, int w, int h) {
		// The length of the uri plus 12, then the size, then the uri: "a/b.png" at 100x50 gives
		// "19#W100#H50a/b.png", so each size of one image is cached separately.
		return "" + (uri.length() + 12) + "#W" + w + "#H" + h + uri;
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * 最终为了让调用更简单，一个方法就完事。传递 ImageView 和 url 给我即可。
	 */
	public void display(ImageView imageView, String url) {
		// A null view or a url that StringUtil rejects is ignored, and no callback runs.
		if (!StringUtil.isValid(url) || imageView == null) return;
		// The size from getViewSize selects the cache entry, so one URL shown at two sizes is
		// decoded and cached twice.
		Point size = ImageLoaderImpl.getViewSize(imageView);
		//放到 map 中，需要的时候根据 key 找 imageView。
		viewMap.put(buildCacheKey(url, size.x, size.y), imageView);
		//优先使用了缓存
		Bitmap bitmap = getCachedBitmap(url, size.x, size.y);
		if (bitmap != null) {
			//派发给显示
			ImageView iv = (ImageView) viewMap.get(buildCacheKey(url, size.x, size.y));
			if (iv != null) {
				iv.setVisibility(View.VISIBLE);
				iv.setImageBitmap(bitmap);
			}
		} else {
			//先异步加载，派发ImageView的显示
			loadAsync(url, size.x, size.y, new ImageViewLoadCallback(this, imageView, url));
		}
		// The view is kept in viewMap only during this call; the async path holds its own
		// reference inside the callback.
		viewMap.remove(buildCacheKey(url, size.x, size.y));
	}

	/**
	 * 不查缓存，直接异步加载，结果通过回调返回
	 */
	public void loadAsync(String url, int w, int h, LoadCallback callback) {
		if (callbacks == null) {
			callbacks = new ArrayMap();
		}
		String key = buildCacheKey(url, w, h);
		// A later request for the same key replaces this callback, and the count keeps it stored
		// until the last task finishes; e.g. two requests give count 2 and both completions call
		// the newer callback.
		callbacks.put(key, callback);
		Integer pendingCount = (Integer) pendingTasks.get(key);
		pendingTasks.put(key, pendingCount == null ? 1 : pendingCount + 1);

		LoadRequest request = new LoadRequest(url, w, h);
		BitmapLoadTask task = new BitmapLoadTask(url);
		// Each request starts its own task even while one for the same key runs, so duplicate
		// requests decode the image more than once.
		task.execute(new LoadRequest[]{request});
	}

	/**
	 * 异步的load，请提供一个回调
	 */
	public void load(String url, int w, int h, LoadCallback callback) {
		//优先使用了缓存
		Bitmap bitmap = getCachedBitmap(url, w, h);
		if (bitmap != null) {
			if (callback != null) {
				callback.onLoaded(bitmap, url);
			}
		} else {
			loadAsync(url, w, h, callback);
		}
	}

	/**
	 * Null when nothing is cached for this exact url and size.
	 */
	public Bitmap getCachedBitmap(String url, int w, int h) {
		return (Bitmap) cache.get(buildCacheKey(url, w, h));
	}

	/**
	 * pendingTasks is left as is, so loads still in flight find no callback when they finish.
	 */
	public void clearCache() {
		if (callbacks != null) {
			callbacks.clear();
		}
		if (cache != null) {
			cache.evictAll();
		}
		if (viewMap != null) {
			viewMap.clear();
		}
	}

	public static class LoadRequest {
		String mUrl;
		int mWidth;
		int mHeight;

		public LoadRequest(String url, int w, int h) {
			this.mUrl = url;
			this.mWidth = w;
			this.mHeight = h;
		}
	}

	/**
	 * 加载结果的回调，可不带 view
	 */
	public static class LoadCallback {
		public ImageView imageView;
		public String mUrl;

		public LoadCallback(ImageView imageView, String url) {
			this.imageView = imageView;
			this.mUrl = url;
		}

		public LoadCallback(String url) {
			this.mUrl = url;
		}

		public void onLoaded(Bitmap bitmap, String url) {

		}

		public void onLoadFailed(String url) {

		}
	}

	private class BitmapLoadTask extends AsyncTask {

		private String mUrl;
		private LoadRequest request;

		public BitmapLoadTask(String url) {
			this.mUrl = url;
		}

		/**
		 * Runs in the background and stores request for onPostExecute, which needs its width and
		 * height to rebuild the key; only params[0] is used.
		 */
		protected Bitmap decodeBitmap(LoadRequest... params) {
			request = params[0];
			//解码bitmap
			Bitmap bitmap = ImageLoaderImpl.loadBitmap(request.mUrl, request.mWidth, request.mHeight);
			if (bitmap != null) {
				String key = buildCacheKey(request.mUrl, request.mWidth, request.mHeight);
				// Cached before the callback runs, so a request for this key made after this point
				// hits the cache.
				cache.put(key, bitmap);
			}
			return bitmap;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return decodeBitmap((LoadRequest[]) params);
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			//执行回调
			String key = buildCacheKey(mUrl, request.mWidth, request.mHeight);
			LoadCallback callback = (LoadCallback) callbacks.get(key);
			if (callback != null) {
				if (result != null) {
					callback.onLoaded(result, mUrl);
				} else {
					callback.onLoadFailed(mUrl);
				}
			}
			Integer pendingCount = (Integer) pendingTasks.get(key);
			// The last pending task for a key removes both entries; earlier completions only
			// decrement the count.
			if (pendingCount == null || pendingCount <= 1) {
				pendingTasks.remove(key);
				callbacks.remove(key);
			} else {
				pendingTasks.put(key, pendingCount - 1);
			}
		}

		/**
		 * AsyncTask is used raw, so this override receives the result and routes it to the Bitmap
		 * overload.
		 */
		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Bitmap) result);
		}
	}

}
