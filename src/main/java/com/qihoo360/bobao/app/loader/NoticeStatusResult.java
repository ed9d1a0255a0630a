/*
 * Loader result holding the per-channel new-content flags, keyed by channel key.
 */
package com.qihoo360.bobao.app.loader;

import android.support.v4.util.ArrayMap;

public class NoticeStatusResult extends LoaderResult {
    public ArrayMap<String, Boolean> typeFlags;
}
