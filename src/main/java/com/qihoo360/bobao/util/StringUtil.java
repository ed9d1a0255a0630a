/*
 * Holds small string helpers that accept null. A URL counts as valid only when FileUtils.isBlank
 * rejects it and URLUtil.isValidUrl accepts it.
 */
package com.qihoo360.bobao.util;

import android.webkit.URLUtil;

/**
 * String checks and edits.
 */
public class StringUtil {

    public static String replaceChar(String text, char from, char to) {
        return text == null ? null : text.replace(from, to);
    }

    public static boolean isValid(String text) {
        return !FileUtils.isBlank(text);
    }

    public static boolean isValidUrl(String url) {
        return isValid(url) && URLUtil.isValidUrl(url);
    }
}
