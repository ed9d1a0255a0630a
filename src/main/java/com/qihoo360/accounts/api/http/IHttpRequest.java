package com.qihoo360.accounts.api.http;

public interface IHttpRequest {

    /** Runs the request and hands the response entity to the receiver. */
    public void execute() throws HttpRequestException;

    public void setReceiver(IHttpResponseReceiver receiver);

    /** Charset of the request parameters and of the response text. */
    public String getEncoding();
}
