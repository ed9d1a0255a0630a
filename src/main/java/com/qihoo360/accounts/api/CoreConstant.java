package com.qihoo360.accounts.api;

/**
 * Settings shared by the accounts API requests.
 */
public class CoreConstant {

    /** HTTP proxy for the requests; none while PROXY_IP is null or PROXY_PORT is 0. */
    public static String PROXY_IP = null;
    public static int PROXY_PORT = 0;

    /** Type of the value that RpcResponseInfo reads from a response. */
    public enum ResponseDataType {
        RESPONSE_STRING, RESPONSE_BOOL, RESPONSE_INT, RESPONSE_JSONOBJECT
    }
}
