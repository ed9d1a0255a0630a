package com.qihoo360.accounts.api.http;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface IHttpPostHelper {
    /**
     * 从Cookie中获取所需的值。
     * 
     * @param cookies HTTP response中获取的Cookie信息
     */
    public String getCookie(Map cookies);

    /**
     * 从HTTP response中解密得到解密后的响应内容。
     * 
     * @param encryptedResult 加密的结果字符串
     */
    public String deCryptResult(String encryptedResult);

    /**
     * 请求该URL的HTTP链接，并获取响应的HTTP response。
     */
    public URI getUri();

    /**
     * 获得加密后的请求参数。
     */
    public List getCryptedParams();
}
