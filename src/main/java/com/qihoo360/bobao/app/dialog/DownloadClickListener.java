/*
 * Positive-button handler of the update dialog. It enqueues the update's download URL with the
 * shared DownloadManager, attaches a DownloadCallback to handle completion, and shows one of two
 * toasts depending on whether the enqueue was accepted.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.DialogInterface;

import com.qihoo360.bobao.download.DownloadManager;
import com.qihoo360.bobao.util.ToastUtil;
import com.qihoo360.bobao.model.UpdateInfo;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final DownloadDialog dialog;
    final UpdateInfo info;

    DownloadClickListener(DownloadDialog dialog, UpdateInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The this qualifier picks the owning DownloadDialog field, not the DialogInterface
        // parameter of the same name.
        DownloadManager downloader = DownloadManager.getInstance(
                this.dialog.getContext().getApplicationContext());

        long id = downloader.enqueue(info.downloadUrl, "新闻助手", true,
                new DownloadCallback(this, downloader));

        // An id of -1 is the refusal case and gets the second toast; any other id is treated as a
        // queued download.
        if (id != -1L) {
            ToastUtil.show(DownloadClickListener.this.dialog.getContext(), "下载中...");
        } else {
            ToastUtil.show(DownloadClickListener.this.dialog.getContext(), "请到市场更新!");
        }

    }
}
