package com.qihoo360.accounts.api.http;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * A convenience class to be used in applications to perform async HTTP
 * requests in worker thread. Using this class, common error handling is wrapped
 * so that the response handling code can be much simpler. On error, a error
 * code is delivered to {@link #exceptionCaught(int)}. A sub class obtains the
 * string holding response data when implementing {@link #dataArrival(String)}.
 * 
 */
abstract public class AsyncStringHttpRequest extends AsyncTask<Void, Integer, AsyncStringHttpRequest.Result> {

    //error codes
    public static final int ERR = 0;
    public static final int SUCC = 1;

    public static class Result {
        public String data;
        public int code = SUCC;
    }

    abstract public IHttpRequest getHttpService();

    protected void initialize() {

    }

    /**
     * Handles the error code of a failed request.
     * 
     * @param errCode
     *            {@link #ERR} or the error code of the HttpRequestException.
     */
    public abstract void exceptionCaught(int errCode);

    /**
     * A string holding response data is passed to the implement of this
     * method.
     * 
     * @param respData
     *            text of the response
     */
    protected abstract void dataArrival(String respData);

    /**
     * 网络接口返回最终结果的预处理。Sub-class 可以根据情况做相应的重载处理 <br>
     * 参数resultdata为HTTP请求返回的原始结果
     * @param resultdata
     * @return
     */
    protected String resultDataProcess(String resultdata) {
        return resultdata;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AsyncStringHttpRequest.Result doInBackground(Void... params) {
        final Result res = new Result();
        StringHttpRequest streamReq = new StringHttpRequest() {
            public IHttpRequest getHttpService() {
                return AsyncStringHttpRequest.this.getHttpService();
            }
        };
        try {
            initialize();
            res.data = streamReq.requestString();
            res.data = resultDataProcess(res.data);
            //如果公钥解密失败,需要重新获取公钥
            if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA解密错误\"}".equals(res.data)) {
                initialize();
                res.data = streamReq.requestString();
                res.data = resultDataProcess(res.data);
            }
        } catch (IOException e) {
            res.code = ERR;
        } catch (HttpRequestException e) {
            res.code = e.getErrorCode();
        }
        return res;
    }

    @Override
    protected void onPostExecute(AsyncStringHttpRequest.Result result) {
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
