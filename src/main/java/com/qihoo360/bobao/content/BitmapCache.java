/*
 * An LRU cache of bitmaps sized by their allocated bytes, so the maxSize passed in is a byte
 * budget rather than an entry count.
 */
package com.qihoo360.bobao.content;

import android.graphics.Bitmap;
import android.support.v4.graphics.BitmapCompat;
import android.support.v4.util.LruCache;

/**
 * 按位图占用的字节数计算缓存大小
 */
class BitmapCache extends LruCache {
    final ImageLoader owner;

    BitmapCache(ImageLoader owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        return BitmapCompat.getAllocationByteCount(value);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Keys must be Strings and values Bitmaps, or these casts throw.
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
}
