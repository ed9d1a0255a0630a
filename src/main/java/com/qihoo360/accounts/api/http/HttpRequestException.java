package com.qihoo360.accounts.api.http;

/**
 * A failed HTTP request: the error code is the HTTP status or one of 20101-20107.
 */
public class HttpRequestException extends Exception {

    private final int mErrorCode;

    public HttpRequestException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public HttpRequestException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
