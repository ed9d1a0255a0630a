/*
 * Receives the result of the QQ user-info request and passes its text to QqShare.parseUserInfo,
 * which fills the profile and calls onUserInfo.
 */
package com.qihoo360.bobao.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.qihoo360.bobao.util.Logger;

/**
 * qq用户信息
 */
class QqUserInfoListener implements IUiListener{
	
	final QqShare qqShare;
	
	QqUserInfoListener(QqShare qq){
		qqShare = qq;
	}

	@Override
	public void onComplete(Object o) {
        // A null result is logged nowhere and gives the login listener no callback, so the login
        // neither finishes nor fails.
        if (o != null) {
        	Logger.debug("result:" + o.toString());
        	qqShare.parseUserInfo(o.toString());
        }
	}

	/**
	 * Cancels are only logged; an error ends the login with -1.
	 */
	@Override
	public void onError(UiError uiError) {
        Logger.debug("error:" + uiError.errorCode + ", " + uiError.errorDetail + ", " + uiError.errorMessage);
        if (null != qqShare.loginListener) qqShare.loginListener.onLoginError(-1);
	}

	@Override
	public void onCancel() {
		Logger.debug("cancel");
	}

}
