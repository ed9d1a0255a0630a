/*
 * Reports start, finish, or a failure with both a code and a message.
 */
package com.qihoo360.bobao.admin.third;

public interface ShareStateCallback {
	void onStart();

	void onFinish();

	void onFailure(int errCode, String errMsg);
}
