/*
 * Result type that adds an integer status code to BaseResult.
 */
package com.qihoo360.bobao.app.loader;

/**
 * 状态码结果。
 *
 */
public class CodedResult extends BaseResult {
    public int code;
}
