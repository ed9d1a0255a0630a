package com.qihoo360.accounts.api.http;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * A convenience class to be used in applications to perform async HTTP
 * requests in worker thread. Using this class, common error handling is wrapped
 * so that the response handling code can be much simpler. On error, a error
 * code is delivered to {@link #exceptionCaught(int)}. A sub class obtains the
 * bytes holding response data when implementing {@link #dataArrival(byte[])}.
 * 
 */
abstract public class AsyncBytesHttpRequest extends AsyncTask<Void, Integer, AsyncBytesHttpRequest.Result> {

    //error codes
    public static final int ERR = 0;
    public static final int SUCC = 1;

    public static class Result {
        public byte[] data;
        public int code = SUCC;
    }

    abstract public IHttpRequest getHttpService();

    protected void initialize() {}

    /**
     * Handles the error code of a failed request.
     * 
     * @param errCode
     *            {@link #ERR} or the error code of the HttpRequestException.
     */
    public abstract void exceptionCaught(int errCode);

    /**
     * A byte array holding response data is passed to the implement of this
     * method.
     * 
     * @param respData
     *            bytes of the response
     */
    protected abstract void dataArrival(byte[] respData);


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initialize();
    }

    @Override
    protected AsyncBytesHttpRequest.Result doInBackground(Void... params) {
        Result res = new Result();

        try {
            BytesHttpRequest request = new BytesHttpRequest() {
                public IHttpRequest getHttpService() {
                    return AsyncBytesHttpRequest.this.getHttpService();
                }
            };
            res.data = request.request();
        } catch (IOException e) {
            res.code = ERR;
        } catch (HttpRequestException e) {
            res.code = e.getErrorCode();

        } catch (Exception e) {
            res.code = ERR;
        }
        return res;
    }

    @Override
    protected void onPostExecute(AsyncBytesHttpRequest.Result result) {
        super.onPostExecute(result);

        if (result.code == SUCC)
            dataArrival(result.data);
        else
            exceptionCaught(result.code);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
