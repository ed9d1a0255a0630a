/*
 * Sends a synchronous POST through the StringHttpRequest base, building the request from the
 * helper's URI, cookie and encrypted parameters and decrypting the returned string. requestString
 * rebuilds the request before each send, which lets it retry once when the decrypted reply equals
 * the fixed errno 1021001 body.
 */
package com.qihoo360.accounts.api.http.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.HttpPostRequest;
import com.qihoo360.accounts.api.http.HttpRequestException;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.IHttpRequest;
import com.qihoo360.accounts.api.http.StringHttpRequest;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

public class SyncStringPostRequestWrapper extends StringHttpRequest {
    private static final String TAG = "ACCOUNT.SyncStringPostRequestWrapper";
    private final IHttpPostHelper mHelper;
    private Map mCookie;
    private HttpPostRequest mPostRequest;

    public SyncStringPostRequestWrapper(Context context, IHttpPostHelper helper) {
        this(context, null, helper);
    }

    public SyncStringPostRequestWrapper(Context context, Map cookie, IHttpPostHelper helper) {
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

    protected void initialize() {

        mPostRequest = new HttpPostRequest();
        URI uri = mHelper.getUri();
        mPostRequest.setUri(uri);
        mPostRequest.addHttpHeader("Cookie", mHelper.getCookie(mCookie));
        mPostRequest.setPostParameters(mHelper.getCryptedParams());
    }

    @Override
    public String requestString() throws IOException, HttpRequestException {
        // Runs before each super.requestString call so a new request, with parameters fetched
        // again from the helper, is in place; getHttpService returns null before the first call.
        initialize();
        String result = super.requestString();
        result = mHelper.deCryptResult(result);
        // A second identical error reply is returned to the caller unchanged.
        if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA解密错误\"}".equals(result)) {
            initialize();
            result = super.requestString();
            result = mHelper.deCryptResult(result);
        }
        return result;
    }
}
