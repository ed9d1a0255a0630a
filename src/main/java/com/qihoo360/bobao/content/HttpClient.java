package com.qihoo360.bobao.content;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.request.RequestSender;
import com.qihoo360.bobao.request.RequestType;

import java.util.Map;

/**
 * Blocking calls to the news API for the loaders (run them off the main thread). Each returns
 * the response parsed as a JSON object, or null when the request fails or the body isn't JSON.
 */
public class HttpClient {

    private static HttpClient instance;

    HttpClient() {
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** GET, with the params in the query string. */
    public JSONObject request(String url, Map params) {
        return parse(RequestSender.request(RequestType.TYPE_GET, url, params));
    }

    public JSONObject requestJson(String url, Map params) {
        return request(url, params);
    }

    /** POST, with the params form-encoded. */
    public JSONObject post(String url, Map params) {
        return parse(RequestSender.request(RequestType.TYPE_POST, url, params));
    }

    private static JSONObject parse(String body) {
        try {
            return body == null ? null : JSON.parseObject(body);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
