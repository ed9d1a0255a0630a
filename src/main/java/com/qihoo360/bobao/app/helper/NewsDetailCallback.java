package com.qihoo360.bobao.app.helper;

import com.qihoo360.bobao.model.NewsDetailInfo;

/**
 * A callback interface that receives the NewsDetailInfo once a news detail has finished loading.
 */
public interface NewsDetailCallback {
    void onNewsDetailLoaded(NewsDetailInfo newsDetailInfo);
}
