package com.qihoo360.bobao.model;

/**
 * The news API's plain answer: whether it succeeded, and its message.
 */
public class ApiResult {
    public boolean success;
    public String message;
}
