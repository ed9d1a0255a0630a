/*
 * Forwards text to Android's log, or to stdout and stderr, and tags most lines with the short name
 * of the calling class. The instance side writes and lists log files off the main thread. Instance
 * methods hand a WriteLogTask or LoadLogTask to a four-thread pool. Each task does its file work
 * on a pool thread, packs the outcome into a CallbackMessage and posts it to a MessageHandler
 * bound to the main looper, which hands it to the FileCallback or MapCallback. The singleton from
 * getInstance holds the context and fixes the log directories and a timestamped file name once,
 * when it is built.
 */
package com.qihoo360.bobao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
    static final boolean DEBUG = false;

    /**
     * Codes carried in Message.what from the tasks to MessageHandler, which sends WRITE to a
     * FileCallback and LOAD or LOAD_RETRY to a MapCallback.
     */
    private static final int MSG_WRITE = 0x1;
    private static final int MSG_LOAD = 0x2;
    private static final int MSG_LOAD_RETRY = 0x3;

    /**
     * Set by the first getInstance call; every later call returns it, whatever context is passed.
     */
    private static Logger instance;

    /**
     * Bound to the main looper, so every callback runs on the main thread even though the tasks
     * run on pool threads.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    private Executor executor = Executors.newFixedThreadPool(4);
    private Context mContext;

    private File logDir;
    private String logFileName;
    private File cacheLogDir;

    /**
     * The log dir is first tried under external storage, named by the short form of the package
     * name. If createDir throws IOException, the internal files dir is used instead.
     */
    private Logger(Context context) {
        mContext = context;
        try {
            logDir = FileUtils.createDir(StorageUtils.getExternalStorageDirectory().toString() + "/" + FileUtils.getShortClassName(mContext.getPackageName()));
        } catch (IOException e) {
            logDir = context.getFilesDir();
        }
        cacheLogDir = new File(context.getCacheDir(), "logs");
        FileUtils.ensureDir(cacheLogDir);
        // Fixed once per instance, so every writeLog call on the singleton targets the same
        // "log-<yyyyMMdd_HHmmss>.log" file.
        String date = TimeUtils.formatNow("yyyyMMdd_HHmmss");
        logFileName = "log-" + date + ".log";
    }

    /**
     * Null or empty input prints a placeholder. Text starting with "{" or "[" is re-indented by 4
     * spaces. Any other text, including JSON with leading whitespace, prints nothing. Parse errors
     * are logged through printException, whose tag here resolves to Logger's own class, because
     * printJson is the frame two levels up.
     */
    public static void printJson(String json) {
        if (TextUtils.isEmpty(json)) {
            printChunked("json is null");
            return;
        }
        try {
            if (json.startsWith("{")) {
                printChunked(new JSONObject(json).toString(4));
                return;
            }
            if (json.startsWith("[")) {
                printChunked(new JSONArray(json).toString(4));
            }
        } catch (JSONException e) {
            printException(e);
        }
    }

    public static void printThrowable(String tag, Throwable tr) {
        String trace = getStackTraceString(tr);
        println(Log.ERROR, tag, trace);
    }

    /**
     * Lazily builds the singleton on first use.
     */
    public static Logger getInstance(Context context) {
        if (instance == null) {
            instance = new Logger(context);
        }
        return instance;
    }

    public static void printValue(String tag, Object val) {
        println(Log.INFO, tag, String.valueOf(val));
    }

    /**
     * Goes to stdout, not the Android log. For example, tag "Net" and value 5 give "Net:5", while
     * an empty tag gives just "5".
     */
    public static void printDebug(String tag, Object val) {
        String text = String.valueOf(val);
        String line = TextUtils.isEmpty(tag) ? text : tag + ":" + text;
        System.out.println(line);
    }

    public static void printError(Object val) {
        String tag = getCallerClassName();
        String trace = String.valueOf(val);
        println(Log.ERROR, tag, trace);
    }

    public static void printErrorWithTrace(String tag, String msg, Throwable tr) {
        String trace = getStackTraceString(tr);
        println(Log.ERROR, tag, msg + "\n" + trace);
    }

    public static void printErrorFormatted(String tag, String format, Object... args) {
        println(Log.ERROR, tag, String.format(format, args));
    }

    public static void printException(Throwable tr) {
        println(Log.ERROR, getCallerClassName(), getStackTraceString(tr));
    }

    public static String getCallerMethodName() {
        // Index 0 is this method, so index 1 names the method that called it.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        return elements[1].getMethodName();
    }

    /**
     * Index 0 is this method and index 1 is the logging method that called it, so index 2 is that
     * method's caller. The tag is only the user's class when the logging method is called straight
     * from user code. For example, e() called from an activity yields the activity's class.
     */
    public static String getCallerClassName() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        return FileUtils.getShortClassName(elements[2].getClassName());
    }

    /**
     * Returns the method two frames up. If foo calls this and bar called foo, the result is "bar".
     */
    public static String getCurrentMethodName() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        return elements[2].getMethodName();
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void printInfo(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void printInfoFormatted(String tag, String format, Object... args) {
        println(Log.INFO, tag, String.format(format, args));
    }

    /**
     * what is an android.util.Log priority such as Log.INFO or Log.ERROR.
     */
    public static void println(int what, String tag, String msg) {
        Log.println(what, tag, msg);
    }

    /**
     * Splits the text with a limit of 4000 passed to FileUtils.splitString. The first piece is
     * logged as is and each later piece is prefixed with "->" to mark a continuation. The tag is
     * the class that called printChunked.
     */
    public static void printChunked(Object val) {
        int part = 0;
        String trace = String.valueOf(val);
        for (String msg : FileUtils.splitString(trace, 4000)) {
            if (part == 0) {
                println(Log.INFO, getCallerClassName(), msg);
            } else {
                println(Log.INFO, getCallerClassName(), "->" + msg);
            }
            part++;
        }
    }

    public static void e(Object val) {
        println(Log.ERROR, getCallerClassName(), String.valueOf(val));
    }

    public static void error(Throwable tr) {
        println(Log.ERROR, getCallerClassName(), getStackTraceString(tr));
    }

    public static void info(Object val) {
        println(Log.INFO, getCallerClassName(), String.valueOf(val));
    }

    public static void log(Object val) {
        println(Log.INFO, getCallerClassName(), String.valueOf(val));
    }

    public static void debug(Object val) {
        println(Log.DEBUG, getCallerClassName(), String.valueOf(val));
    }

    public static void printStdout(Object val) {
        System.out.println(val);
    }

    public static void printStderr(Object val) {
        System.err.println(val);
    }

    /**
     * Returns at once. The outcome reaches cb on the main thread, and a null cb means no
     * notification.
     */
    public void writeFileAsync(File dir, String fileName, String data,
            FileCallback cb) {
        executor.execute(new WriteLogTask(dir, fileName, data, cb));
    }

    public void writeLog(String data, FileCallback cb) {
        writeFileAsync(logDir, logFileName, data, cb);
    }

    /**
     * A null or empty files list makes the task list the files in logDir instead.
     */
    public void loadLogs(@Nullable String id, @Nullable List files, @Nullable MapCallback cb) {
        executor.execute(new LoadLogTask(id, files, cb));
    }

    /**
     * Fire-and-forget write to the instance's log file.
     */
    public void writeMessage(String data) {
        writeLog(data, null);
    }

    /**
     * Writes content to dir/fileName on a pool thread and reports success or failure through
     * MSG_WRITE.
     */
    class WriteLogTask implements Runnable {
        private File dir;
        private String fileName;
        private String content;
        private FileCallback callback;

        public WriteLogTask(File dir, String fileName, String content, FileCallback callback) {
            this.dir = dir;
            this.fileName = fileName;
            this.content = content;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (mContext == null) {
                printError("mContext can not be null!");
                return;
            }
            Message msg = handler.obtainMessage(MSG_WRITE);
            CallbackMessage callbackMsg = new CallbackMessage(callback);
            // A write is only attempted while external storage is mounted or the target is the
            // internal files dir. Otherwise the callback gets onFailure.
            if (StorageUtils.isExternalStorageMounted(mContext) || dir.equals(mContext.getFilesDir())) {
                // A null return from writeFile is treated as a failed write.
                File logFile = FileUtils.writeFile(content, dir, fileName);
                if (logFile == null) {
                    callbackMsg.setSuccess(false);
                } else {
                    callbackMsg.setSuccess(true);
                }
            } else {
                callbackMsg.setSuccess(false);
            }
            msg.obj = callbackMsg;
            // The message is only posted when there is a callback to receive it.
            if (callback != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds a map with keys "id" and "logs" on a pool thread and delivers it through MSG_LOAD.
     */
    class LoadLogTask implements Runnable {
        private String mId;
        private List logList;
        private MapCallback callback;

        public LoadLogTask(String id, List logList, MapCallback callback) {
            mId = id;
            this.logList = logList;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (mContext == null) {
                printError("mContext can not be null!");
                return;
            }
            Message msg = handler.obtainMessage(MSG_LOAD);
            Map retData = new ArrayMap();
            retData.put("id", mId);
            // An empty or null list is replaced by the files found in logDir, so callers can pass
            // nothing to get every log.
            if (CollectionUtils.isEmpty(logList)) {
                logList = FileUtils.listLogFiles(logDir);
            }
            retData.put("logs", logList);
            // the handler expects a CallbackMessage in msg.obj
            CallbackMessage callbackMsg = new CallbackMessage(callback);
            callbackMsg.setData(retData);
            msg.obj = callbackMsg;
            if (callback != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Carries a task's outcome to the main thread. Writes fill success and loads fill data.
     */
    static class CallbackMessage {
        Callback callback;
        boolean success;
        Map data;

        public CallbackMessage(Callback callback) {
            this.callback = callback;
        }

        public void setData(Map data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    static class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message posted in this class comes from a task that set a CallbackMessage as
            // obj.
            CallbackMessage callbackMsg = (CallbackMessage) msg.obj;
            if (msg.what == MSG_WRITE) {
                FileCallback callback = null;
                // A callback of the wrong type is left null, so that outcome is dropped without
                // any call.
                if (callbackMsg.callback instanceof FileCallback) {
                    callback = (FileCallback) callbackMsg.callback;
                }
                if (callbackMsg.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        // Inside this branch msg.what is always MSG_WRITE, so onFailure receives
                        // 1, not a specific error reason.
                        callback.onFailure(msg.what);
                    }
                }
            } else if (msg.what == MSG_LOAD || msg.what == MSG_LOAD_RETRY) {
                MapCallback callback = null;
                if (callbackMsg.callback instanceof MapCallback) {
                    callback = (MapCallback) callbackMsg.callback;
                }
                if (callback != null) {
                    callback.onResult(callbackMsg.data);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives the map built by LoadLogTask, holding "id" and "logs".
     */
    public interface MapCallback extends Callback {
        void onResult(Map data);
    }

    /**
     * onSuccess or onFailure is called on the main thread once per write that was given this
     * callback.
     */
    public interface FileCallback extends Callback {
        void onSuccess();
        void onFailure(int what);
    }

    /** 回调接口 */
    interface Callback {
    }
}
