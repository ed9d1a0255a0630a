/*
 * Integer codes for choosing GET or POST in RequestManager.request and RequestSender.
 */
package com.qihoo360.bobao.request;

public interface RequestType
{
    int TYPE_GET = 1;
    int TYPE_POST = 2;
}
