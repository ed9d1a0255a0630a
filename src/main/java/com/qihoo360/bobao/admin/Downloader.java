/*
 * Wraps the system DownloadManager in a process-wide singleton that saves downloads into the app's
 * external files directory and reports back through one shared listener. startDownload and its two
 * shortcut overloads build the request, register a broadcast receiver and return the download id.
 * They return -1 instead when downloading is not allowed or no external storage is mounted. The
 * receiver passes the completion broadcast to the current listener and then unregisters itself,
 * while a notification click opens the downloads list. Because the listener field is shared, each
 * start or setListener call replaces the listener that the receiver will notify.
 */
package com.qihoo360.bobao.admin;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.FileUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.StorageUtils;

/**
 * 文件下载器
 */
public class Downloader {

    /**
     * When true, an exception thrown while unregistering the receiver is logged instead of being
     * dropped silently.
     */
    private static final boolean DEBUG = true;

    /**
     * Error code passed to DownloadListener.onError when no external storage is mounted; it has
     * the same value as the -1 that startDownload returns on failure.
     */
    public static final int NO_SD_CARD = -1;

    private Context mContext;

    private DownloadManager downloadManager;

    /**
     * Created lazily by getInstance and then kept in this static field for the life of the
     * process.
     */
    private static Downloader instance;

    /**
     * Single listener shared by every download; the receiver reads it when a completion broadcast
     * arrives, so it holds whatever was assigned most recently.
     */
    private DownloadListener listener;

    /**
     * Created on first registration and set back to null after unregistering, so the next
     * registration builds a fresh receiver.
     */
    private BroadcastReceiver receiver;

    private Downloader(Context context) {
        mContext = context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, because this static instance
            // stays alive longer than any single screen.
            instance = new Downloader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 注册广播接受者
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new DownloadReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // Called on every enqueued download; the one receiver listens for both completion and
        // notification-click broadcasts.
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播接受者
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws, so the failure is caught
            // here and only logged under DEBUG.
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                if (DEBUG) {
                    Logger.printException(e);
                }
            }
        }
        // Cleared even when unregistering failed, so registerReceiver starts over with a new
        // instance.
        receiver = null;
    }

    /**
     * 下载状态转换成字符串信息
     */
    public static String describeStatus(int code) {
        // Any code other than NO_SD_CARD falls through to UNKNOWN; for example, describeStatus(-1)
        // yields the no-SD-card text and describeStatus(5) yields UNKNOWN.
        String string = "UNKNOWN";
        switch (code) {
            case NO_SD_CARD:
                string = "无SD卡";
                break;
        }
        return string;
    }

    /**
     * 开始下载
     *
     * @param url                   要下载的文件地址
     * @param fileName              要存储的文件名, 可以为 null, 那么文件名会被自动设置为下载地址的文件名
     * @param allowedNetworkTypes   设置哪些网络环境可以下载, DownloadManager.Request 中的 NETWORK_* 标志
     * @param showNotification      控制下载的时候是否需要通知
     * @param downloadListener      下载监听
     */
    public long startDownload(String url, String fileName, int allowedNetworkTypes,
                              boolean showNotification, DownloadListener downloadListener) {

        // When the download check fails, the method returns -1 at once, without storing the
        // listener or calling onError.
        if (!ClipboardUtil.isDownloadAllowed(mContext)) {
            return -1;
        }
        // Stored before the storage check so that the NO_SD_CARD error below reaches this caller's
        // listener.
        listener = downloadListener;

        // 1. 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 2. 设置允许使用的网络
        request.setAllowedNetworkTypes(allowedNetworkTypes);

        // 3. 设置下载的时候是否显示通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Honeycomb and later take a visibility constant; earlier releases only support the
            // boolean running-notification flag.
            request.setNotificationVisibility(
                    (showNotification) ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
        } else {
            request.setShowRunningNotification(showNotification);
        }

        // 4. 设置下载后允许 "可见"
        request.setVisibleInDownloadsUi(true);

        // The destination lives on external storage, so this check decides between enqueuing the
        // download and reporting NO_SD_CARD.
        if (StorageUtils.isExternalStorageMounted(mContext)) {
            // A null type places the file at the root of the app's external files directory; a
            // null or empty fileName falls back to the name derived from the URL.
            request.setDestinationInExternalFilesDir(mContext, null, TextUtils.isEmpty(fileName) ? FileUtils.getFileNameFromPath(url) : fileName);
            // Registering before enqueue means the receiver is already listening by the time a
            // completion broadcast can arrive.
            registerReceiver();
            // The returned id is the one later passed to onDownloadComplete and accepted by
            // removeDownloads and getUriForDownloadedFile.
            return downloadManager.enqueue(request);
        } else {
            // 没有可用的SDCard, 直接回调错误
            if (listener != null) {
                // The method then returns -1 as well, the same value a refused download gets.
                listener.onError(NO_SD_CARD);
            }
            return -1;
        }
    }

    /**
     * 开始下载
     * 默认使用 3G/WIFI 下载
     * 并且在通知栏中显示通知
     */
    public long startDownloadDefault(String url, String fileName, DownloadListener downloadListener) {
        // The two network flags are OR-ed into one bitmask that allows both mobile data and Wi-Fi.
        return startDownload(url, fileName, DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI, true, downloadListener);
    }

    /**
     * 开始下载
     * 默认使用 3G/WIFI 下载
     */
    public long startDownloadWithNotification(String url, String fileName, boolean showNotification, DownloadListener downloadListener) {
        // Same network bitmask as startDownloadDefault, but the caller chooses whether a
        // notification is shown.
        return startDownload(url, fileName, DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI, showNotification, downloadListener);
    }

    /**
     * 下载监听回调接口
     */
    public interface DownloadListener {
        /**
         * 下载结束
         */
        public void onDownloadComplete(long id);

        /**
         * 当前进度
         */
        public void onProgress(long progress);

        /**
         * 取消下载
         */
        public void onCancel();

        /**
         * 当前状态
         */
        public void onStatus(int status);

        /**
         * 下载发生错误
         */
        public void onError(int errorCode);
    }

    /**
     * 下载监听的空实现
     */
    public static class DownloadListenerAdapter implements DownloadListener {

        @Override
        public void onDownloadComplete(long id) {
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onStatus(int status) {
        }

        @Override
        public void onError(int errorCode) {
        }
    }


    public void setListener(DownloadListenerAdapter listener) {
        // Replaces the shared listener for every pending download, not just one; this setter only
        // accepts adapter subclasses, while startDownload takes any DownloadListener.
        this.listener = listener;
    }


    /**
     * 移除下载
     */
    public void removeDownloads(long... ids) {
        downloadManager.remove(ids);
    }

    /**
     * 获取文件 Uri (当下载完成后之后才能使用)
     */
    public Uri getUriForDownloadedFile(long id) {
        // DownloadManager returns null for an id whose download has not completed successfully.
        return downloadManager.getUriForDownloadedFile(id);
    }

    /**
     * 结束下载广播接收者
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                // Defaults to -1 when the broadcast carries no download id.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The listener is read at broadcast time, so this is whichever listener was stored
                // last.
                if (listener != null) listener.onDownloadComplete(downloadApkId);
                // The receiver is removed after the first completion broadcast; a later
                // startDownload registers it again.
                unregisterReceiver();


            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

                // 打开下载列表页
                ActionUtils.showDownloads(context);
            }
        }
    }
}
