/*
 * Reports a share's lifecycle: begin, then success, cancel, or failure with a code.
 */
package com.qihoo360.bobao.admin.third;

public interface ShareCallback {
	void onBegin();

	void onSuccess();

	void onCancel();

	void onFailure(int errCode);
}
