/*
 * Callbacks a share flow reports: start, success, cancel, and an error with a code.
 */
package com.qihoo360.bobao.share;

/**
 * 分享接口回调
 */
public interface ShareListener {

    public void onStart();
    public void onSuccess();
    public void onCancel();
    public void onError(int code);
}
