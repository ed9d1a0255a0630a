/*
 * Decides whether a URL points to an image by requiring a network scheme and checking its suffix
 * against IMAGE_EXTENSIONS.
 */
package com.qihoo360.bobao.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.List;
import java.util.Locale;

/**
 * 图片URL相关的辅助方法。
 */
public final class ImageUtils {
    //常用的几种图片扩展名
    public static final String EXT_JPG = ".jpg";
    public static final String EXT_JPEG = ".jpeg";
    public static final String EXT_PNG = ".png";
    public static final String EXT_BMP = ".bmp";
    public static final String EXT_GIF = ".gif";
    private static List IMAGE_EXTENSIONS = new ImageExtensionList();

    private ImageUtils() {
    }

    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * 判断指定的url是否为图片URL
     */
    public static boolean isImageUrl(String url) {
        return isNetworkUrl(url) && IMAGE_EXTENSIONS.contains(getUrlExtension(url));
    }

    /**
     * 获取指定链接的文件扩展名
     */
    public static String getUrlExtension(String url) {
        // The suffix starts at the last dot and keeps the dot, the same form as the EXT_ constants
        // here: a URL ending "a.PNG" gives ".png". Anything after that dot, such as a query, stays
        // in the result, and no dot gives "".
        int index = TextUtils.isEmpty(url) ? -1 : url.lastIndexOf('.');
        return index < 0 ? "" : url.substring(index).toLowerCase(Locale.CHINA);
    }
}
