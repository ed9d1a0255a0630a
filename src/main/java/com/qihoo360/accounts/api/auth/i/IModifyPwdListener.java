/*
 * Receives a password change's result, with strings q and t on success.
 */
package com.qihoo360.accounts.api.auth.i;

public interface IModifyPwdListener {

    void onModifyPwdSuccess(String q, String t);

    void onModifyPwdError(int errorType, int errorCode, String errorMessage);
}
