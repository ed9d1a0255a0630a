/*
 * Reports a failure as a bare integer error code.
 */
package com.qihoo360.bobao.admin.third;

public interface ErrorCodeCallback {
	void onErrorCode(int errCode);
}
