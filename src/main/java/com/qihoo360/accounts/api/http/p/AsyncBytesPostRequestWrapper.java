/*
 * Builds a POST request whose URI, cookie header and encrypted parameters all come from the
 * IHttpPostHelper, and hands it to the AsyncBytesHttpRequest base as its service; the byte
 * response is not decrypted here. The request object is created only in initialize, so getCookie,
 * getResponseHeaders and getHttpService give response data or the request only after that has run.
 */
package com.qihoo360.accounts.api.http.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.AsyncBytesHttpRequest;
import com.qihoo360.accounts.api.http.HttpPostRequest;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.IHttpRequest;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AsyncBytesPostRequestWrapper extends AsyncBytesHttpRequest {
    private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";
    private final IHttpPostHelper mHelper;
    private List mParamHeaders;
    private Map mCookie;
    private HttpPostRequest mPostRequest;

    public AsyncBytesPostRequestWrapper(Context context, IHttpPostHelper helper) {
        this(context, null, helper, null);
    }

    public AsyncBytesPostRequestWrapper(Context context, Map cookie, IHttpPostHelper helper, ArrayList paramHeaders) {
        mParamHeaders = paramHeaders;
        mHelper = helper;
        mCookie = cookie;
    }

    public Map getCookie() {
        return mPostRequest.getResponseCookie();
    }

    @Override
    public IHttpRequest getHttpService() {
        return mPostRequest;
    }

    public Map getResponseHeaders() {
        return mPostRequest.getResponseHeaders();
    }

    @Override
    protected void initialize() {
        
        // A new HttpPostRequest is made on each call, built with the extra headers given at
        // construction, which are null with the two-argument constructor.
        mPostRequest = new HttpPostRequest(mParamHeaders);
        URI uri = mHelper.getUri();
        
        mPostRequest.setUri(uri);
        mPostRequest.addHttpHeader("Cookie", mHelper.getCookie(mCookie));
        mPostRequest.setPostParameters(mHelper.getCryptedParams());
    }
}
