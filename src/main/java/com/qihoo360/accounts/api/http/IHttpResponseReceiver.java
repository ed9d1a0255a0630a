package com.qihoo360.accounts.api.http;

import java.io.IOException;

import org.apache.http.HttpEntity;

public interface IHttpResponseReceiver {

    public void onReceive(HttpEntity entity) throws IOException;
}
