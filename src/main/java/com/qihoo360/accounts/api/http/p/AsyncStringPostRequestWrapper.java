/*
 * Sets up the same POST as the byte variant, but for string responses: initialize builds the
 * request from the helper's URI, cookie and encrypted parameters, and resultDataProcess passes the
 * body through the helper's decryption before the base class uses it. The accessors read from the
 * request made in initialize, so it must have run first.
 */
package com.qihoo360.accounts.api.http.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.AsyncStringHttpRequest;
import com.qihoo360.accounts.api.http.HttpPostRequest;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.IHttpRequest;

import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class AsyncStringPostRequestWrapper extends AsyncStringHttpRequest {
    private static final String TAG = "ACCOUNT.AsyncStringPostRequestWrapper";
    private final IHttpPostHelper mHelper;
    private List mParamHeaders;
    private Map mCookie;
    private HttpPostRequest mPostRequest;

    public AsyncStringPostRequestWrapper(Context context, IHttpPostHelper helper) {
        this(context, null, helper, null);
    }

    public AsyncStringPostRequestWrapper(Context context, Map cookie, IHttpPostHelper helper, List paramHeaders) {
        mHelper = helper;
        mParamHeaders = paramHeaders;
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
        mPostRequest = new HttpPostRequest(mParamHeaders);
        URI uri = mHelper.getUri();
        mPostRequest.setUri(uri);
        // The helper turns the cookie map from the constructor into one Cookie header value; with
        // the short constructor that map is null.
        mPostRequest.addHttpHeader("Cookie", mHelper.getCookie(mCookie));
        mPostRequest.setPostParameters(mHelper.getCryptedParams());
    }

    @Override
    protected String resultDataProcess(String result) {
        result = mHelper.deCryptResult(result);
        return result;
    }
}
