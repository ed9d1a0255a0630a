package com.qihoo360.bobao.share;

/**
 * Progress is reported as a whole percentage, from 0 to 100.
 */
public interface ProgressCallback {
	
	/**
	 * 进度回调
	 * @param percent 范围：0~100
	 */
	public void onProgress(int percent);

}
