package com.qihoo360.bobao.app.loader;

import java.net.HttpURLConnection;

public class LoaderResult {
    public static boolean isHttpOk(int code) {
        return code == HttpURLConnection.HTTP_OK;
    }
    public int code;
    public String text;
    public boolean success;
    public int errorCode;
}
