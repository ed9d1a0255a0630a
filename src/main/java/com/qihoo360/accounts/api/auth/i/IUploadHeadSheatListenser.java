/*
 * Receives an upload's result: the head URL with q and t, or an error.
 */
package com.qihoo360.accounts.api.auth.i;

public interface IUploadHeadSheatListenser {

    void onRpcSuccess(String headUrl, String q, String t);

    void onRpcError(int errorType, int errorCode, String errorMessage);
}
