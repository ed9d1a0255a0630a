/*
 * Runs an encrypted file-upload POST on an AsyncTask: the background step reads the whole input
 * stream into memory, sends it with the helper's URI, cookie and encrypted parameters, and
 * decrypts the reply; the UI-thread step then routes the outcome to dataArrival or
 * exceptionCaught. The bytes are kept in mBaos so that one retry, made when the decrypted reply
 * equals a fixed errno 1021001 error body, can resend the same file after the stream has been
 * closed.
 */
package com.qihoo360.accounts.api.http.p;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.accounts.api.http.HttpRequestException;
import com.qihoo360.accounts.api.http.HttpUploadFileRequest;
import com.qihoo360.accounts.api.http.IHttpPostHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.URI;
import java.util.Map;

public abstract class AsyncUploadFileRequestWrapper extends AsyncTask<Void, Integer, AsyncUploadFileRequestWrapper.Result> {
    public static final int ERR = 0;
    public static final int SUCC = 1;
    private static final String TAG = "ACCOUNT.AsyncUploadFileRequestWrapper";
    private final IHttpPostHelper mHelper;
    private DataInputStream mDis;
    private Map mCookie;
    private String mType;
    private HttpUploadFileRequest mPostRequest;
    private int mBufferSize = 1024;
    /**
     * Holds the file contents after the first read; a non-zero size is what stops initialize from
     * reading the closed stream again.
     */
    private ByteArrayOutputStream mBaos = new ByteArrayOutputStream();

    public AsyncUploadFileRequestWrapper(Context context, Map cookie, DataInputStream dis, String type,
            IHttpPostHelper helper) {
        mHelper = helper;
        mCookie = cookie;
        mDis = dis;
        mType = type;
    }

    private void copyDataToByteArrayOutputStream() throws HttpRequestException {

        byte[] buffer = new byte[mBufferSize];
        int count = 0;
        try {
            if (mDis != null) {
                // Reads 1024-byte chunks until end of stream, e.g. a 2500-byte file arrives as
                // 1024, 1024 and 452 bytes.
                while ((count = mDis.read(buffer)) != -1) {
                    mBaos.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            // Read failures become error code 20107, which doInBackground stores in Result.code.
            throw new HttpRequestException(20107, e.getMessage(), e);
        } finally {
            try {
                mDis.close();
            } catch (Exception e) {
            }
        }
    }

    protected abstract void dataArrival(String result);

    @Override
    protected Result doInBackground(Void... arg0) {
        Result result = new Result();
        try {
            initialize();
            result.data = mPostRequest.execute();
            result.data = mHelper.deCryptResult(result.data);

            // There is only one retry: if the second reply is the same error body, it is returned
            // as data with code still SUCC.
            if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA解密错误\"}".equals(result.data)) {
                initialize();
                result.data = mPostRequest.execute();
                result.data = mHelper.deCryptResult(result.data);
            }

        } catch (HttpRequestException e) {
            result.code = e.getErrorCode();
        }
        return result;
    }

    public abstract void exceptionCaught(int exception);

    public Map getCookie() {
        return mPostRequest.getResponseCookie();
    }

    protected void initialize() throws HttpRequestException {
        mPostRequest = new HttpUploadFileRequest();
        URI uri = mHelper.getUri();

        if (mBaos.size()<= 0) {
            copyDataToByteArrayOutputStream();
        }

        mPostRequest.setUri(uri);
        mPostRequest.setRequestCookie(mHelper.getCookie(mCookie));
        mPostRequest.setPostParameters(mHelper.getCryptedParams());
        mPostRequest.setByteArrayOutputStream(mBaos);
        mPostRequest.setFileType(mType);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (result.code == SUCC) {
            dataArrival(result.data);
        } else {
            exceptionCaught(result.code);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public static class Result {
        /**
         * Starts as SUCC, so only a caught HttpRequestException changes it, to that exception's
         * error code.
         */
        public int code = 1;
        public String data;
    }
}
