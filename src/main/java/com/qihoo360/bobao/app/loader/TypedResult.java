package com.qihoo360.bobao.app.loader;

/**
 * Support for type.
 */
public class TypedResult extends SaveResult {
    public int type;
}
