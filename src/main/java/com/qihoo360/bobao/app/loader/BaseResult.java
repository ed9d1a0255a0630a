/*
 * Shared outcome of a parsed response: a success flag plus an error code and message.
 */
package com.qihoo360.bobao.app.loader;

public class BaseResult {
	public boolean success;
	public int errorCode;
	public String errorMessage;
}
