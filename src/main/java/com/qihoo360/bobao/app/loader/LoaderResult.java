/*
 * Result base that adds an HTTP status code and text to BaseResult.
 */
package com.qihoo360.bobao.app.loader;

import java.net.HttpURLConnection;

public class LoaderResult extends BaseResult {
    /**
     * True only for status 200; for example, 204 or 304 return false.
     */
    public static boolean isHttpOk(int code) {
        return code == HttpURLConnection.HTTP_OK;
    }
    public int code;
    public String text;
}
