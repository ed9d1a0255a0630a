package com.qihoo360.accounts.api.http;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP执行类，采用HTTP POST <br>
 */
public class HttpPostRequest extends HttpGetRequest {
    private static final String TAG = "ACCOUNT.HttpPostRequest";

    protected List mPostParameters = null;

    public HttpPostRequest() {
        super();
    }

    /**
     * 构造函数 <br>
     * 
     * @param paramHeaders Http 返回头参数
     */
    public HttpPostRequest(List paramHeaders) {
        super(paramHeaders);
    }

    /**
     * get the request , support POST method. <br>
     * can be override
     */
    @Override
    protected HttpRequestBase getRequest() throws IOException {
        HttpPost req = new HttpPost(uri);
        // 如果post请求不为空，则设置post请求实体
        if (mPostParameters != null) {
            req.setEntity(new UrlEncodedFormEntity(mPostParameters, getEncoding()));
        }

        return req;
    }

    /**
     * 初始化请求字符串
     * 
     * @param params 请求字符串参数
     */
    public void setPostParameters(List params) {
        mPostParameters = params;
    }
}
