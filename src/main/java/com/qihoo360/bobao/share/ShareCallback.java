/*
 * Start, finish and failure callbacks, where the failure carries a code and a message.
 */
package com.qihoo360.bobao.share;

public interface ShareCallback {
	
	public void onStart();
	public void onFinish();
	public void onFailure(int code, String msg);

}
