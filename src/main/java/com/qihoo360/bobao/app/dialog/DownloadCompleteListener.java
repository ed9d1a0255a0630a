/*
 * Handles a finished download. It gets the file's Uri from the Downloader and, if AccountUtil
 * accepts it as an APK, installs it using the context of the click listener's dialog. Only the
 * completion callback is overridden, so the other adapter callbacks keep their inherited behavior.
 */
package com.qihoo360.bobao.app.dialog;

import android.net.Uri;

import com.qihoo360.bobao.admin.Downloader;
import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.Logger;

class DownloadCompleteListener extends Downloader.DownloadListenerAdapter {
    final DownloadClickListener clickListener;
    final Downloader downloadManager;

    DownloadCompleteListener(DownloadClickListener clickListener, Downloader downloadManager)
    {
        this.clickListener = clickListener;
        this.downloadManager = downloadManager;
    }
    @Override
    public void onDownloadComplete(long downloadId) {
    	Logger.printChunked( "===onDownloadComplete===" + downloadId);
        Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadId);
        // If the file is rejected, nothing is installed or reported beyond the log line above.
        if(AccountUtil.isValidApk(clickListener.dialog.getContext(), downloadUri))
        	AccountUtil.installApk(clickListener.dialog.getContext(), downloadUri);
    }
}
