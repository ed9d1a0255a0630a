package com.qihoo360.bobao.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Url codec.
 */
public final class UrlCodec {
    static final boolean DEBUG = false;

    private UrlCodec() {
    }


    /**
     * Detects the charset of the file at the given path from its first two bytes. Returns "GBK" when no known
     * byte order mark is found.
     */
    public static String detectCharset(String path) {
        String charset = "";
        int code = 0;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            // Example: leading bytes 0xEF 0xBB give 0xefbb. An empty file gives (-1 << 8) + -1 =
            // -257, and a failed open leaves 0. Both of those fall through to GBK.
            code = (in.read() << 8) + in.read();
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            IoUtils.close(in);
        }

        switch (code) {
            case 0xfffe:
                charset = "Unicode";
                break;
            case 0x0feff:
                charset = "UTF-16BE";
                break;
            case 0xefbb:
                charset = "UTF-8";
                break;
            default:
                charset = "GBK";
        }
        return charset;
    }

    /**
     * Used for every encode call and never varies.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Returns the encoding used in the url escaping.
     */
    public static String getCharset() {
        return DEFAULT_CHARSET;
    }

    /**
     * Escape the string's special characters.
     */
    public static String encode(String src) {
        // Returns "" for null or empty input and also when the charset is unsupported. Spaces
        // become '+', following form encoding.
        String result = "";
        if (TextUtils.isEmpty(src)) {
            return result;
        }

        try {
            result = URLEncoder.encode(src, getCharset());
        } catch (UnsupportedEncodingException e) {
            Logger.printException(e);
        }
        return result;
    }
}
