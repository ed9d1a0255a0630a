/*
 * Receives a login's outcome. SsoUCActivity implements it, saving the account on success and
 * showing captcha or error text otherwise.
 */
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.model.UserTokenInfo;

import org.json.JSONObject;

public interface ILoginListener {

    void onLoginSuccess(UserTokenInfo info);

    void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject errorDetail);

    void onRegNeedCaptcha();

    void onRegWrongCaptcha();

    void onLoginNeedEmailActive(String loginEmail, String mailHostUrl);
}
