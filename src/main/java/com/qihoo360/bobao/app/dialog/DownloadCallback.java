/*
 * Download observer tied to an update dialog. When a download finishes, it asks the download
 * manager for the file's Uri and installs the file if it passes AccountUtil's APK check. If no Uri
 * comes back, it shows a failure toast. It reaches the dialog's context through the owning click
 * listener.
 */
package com.qihoo360.bobao.app.dialog;

import android.net.Uri;

import com.qihoo360.bobao.download.DownloadManager;
import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.ToastUtil;

class DownloadCallback extends DownloadManager.DownloadObserver {

    final DownloadClickListener owner;
    final DownloadManager downloader;

    DownloadCallback(DownloadClickListener owner, DownloadManager downloader) {
        this.owner = owner;
        this.downloader = downloader;
    }

    @Override
    public void onDownloadComplete(long downloadId) {
        Uri uri = downloader.getUriForDownloadedFile(downloadId);
        // A null Uri is treated as a failed download; a file that fails the APK check gets no
        // message.
        if (uri != null) {
            if (AccountUtil.isValidApk(owner.dialog.getContext(), uri)) {
                AccountUtil.installApk(owner.dialog.getContext(), uri);
            }
        } else {
            ToastUtil.show(owner.dialog.getContext(), "下载失败!");
        }

    }
}
