/*
 * Receives a token refresh result. onInvalidQT is its own outcome, apart from a general refresh
 * error.
 */
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

public interface IRefreshListener {

    void onRefreshSuccess(UserTokenInfo info);

    void onRefreshError(int errorType, int errorCode, String errorMessage);

    void onInvalidQT(String errorMessage);
}
