package com.qihoo360.bobao.view;

import android.content.Context;
import android.webkit.DownloadListener;

import com.qihoo360.bobao.util.ActionUtils;

/**
 * Hands a file a web page links to over to the phone's browser to download.
 */
public class OnWebViewDownloadListener implements DownloadListener {

    private final Context mContext;

    public OnWebViewDownloadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        ActionUtils.openBrowser(mContext, url);
    }
}
