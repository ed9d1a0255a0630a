package com.qihoo360.bobao.download;

import android.content.Context;
import android.net.Uri;

import com.qihoo360.bobao.admin.Downloader;

/**
 * The update download, through the phone's DownloadManager ({@link Downloader} does the work).
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Downloader downloader;

    private DownloadManager(Context context) {
        downloader = Downloader.getInstance(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts downloading url (named after the url's file); the observer hears of its completion.
     * Returns the download id, or -1 when the phone can't download.
     */
    public long enqueue(String url, String title, boolean showNotification, DownloadObserver observer) {
        return downloader.startDownloadWithNotification(url, null, showNotification, observer);
    }

    /** The finished file; null until it completed. */
    public Uri getUriForDownloadedFile(long id) {
        return downloader.getUriForDownloadedFile(id);
    }

    /** Told when the download completes. */
    public abstract static class DownloadObserver extends Downloader.DownloadListenerAdapter {
        @Override
        public abstract void onDownloadComplete(long downloadId);
    }
}
