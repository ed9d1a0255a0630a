/*
 * Passes QQ share results to the owning QqShare's current shareListener: completion as success, an
 * error with the SDK's error code, and a cancel as cancel. Each result is dropped when no listener
 * is set.
 */
package com.qihoo360.bobao.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享监听
 */
class QqShareListener implements IUiListener{
	
	final QqShare qqShare;
	
	QqShareListener(QqShare qq){
		qqShare = qq;
	}
	
	@Override
	public void onComplete(Object o) {
		if (null != qqShare.shareListener) qqShare.shareListener.onSuccess();
	}

	@Override
	public void onError(UiError uiError) {
		if (null != qqShare.shareListener) qqShare.shareListener.onError(uiError.errorCode);
	}

	@Override
	public void onCancel() {
		if (null != qqShare.shareListener) qqShare.shareListener.onCancel();
	}
}
