/*
 * Callback through which a Bookmark is handed to the code that handles it.
 */
package com.qihoo360.bobao.app.helper;

import com.qihoo360.bobao.model.Bookmark;

/**
 * 获取数据并处理
 */
public interface DataListener {
    void onData(Bookmark data);
}
