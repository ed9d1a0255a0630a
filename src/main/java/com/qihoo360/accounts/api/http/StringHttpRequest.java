package com.qihoo360.accounts.api.http;

import java.io.IOException;

/**
 * An abstract calss to execute a HTTP request in a synchronized way. By
 * calling {@link StringHttpRequest#requestString()} method, the response
 * decoded as a string is returned, or an IOException or a
 * HttpRequestException thrown.
 * 
 */
abstract public class StringHttpRequest extends BytesHttpRequest {
    private static final String TAG = "ACCOUNT.StringHttpRequest";

    public String requestString() throws IOException, HttpRequestException {
        String response = "";
        byte[] respBytes = super.request();
        if (respBytes != null) {
            try {
                response = new String(respBytes, getHttpService().getEncoding());
            } catch (OutOfMemoryError e) {
                // an empty string is returned
            }
        }
        return response;
    }
}
