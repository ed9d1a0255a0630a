/*
 * Receives the outcome of a captcha request: image data or error code.
 */
package com.qihoo360.accounts.api.auth.i;

import com.qihoo360.accounts.api.auth.model.CaptchaData;

public interface ICaptchaListener {

    void onCaptchaSuccess(CaptchaData data);

    void onCaptchaError(int errorCode);
}
