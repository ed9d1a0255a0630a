/*
 * Receives a registration's result; each error also carries the mobile number involved.
 */
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

public interface IUpSmsRegListener {

    void onRegSuccess(UserTokenInfo info);

    void onRegError(int errorType, int errorCode, String errorMessage, String mobile);
}
