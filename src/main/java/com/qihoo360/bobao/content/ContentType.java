/*
 * Content filter kinds, each carrying the integer code 0, 1 or 2 returned by getValue.
 */
package com.qihoo360.bobao.content;

public enum ContentType {
    ALL(0), //获取所有内容
    COMMON(1),  //获取普通内容
    EVENT(2); //获取活动内容

    private int type;

    ContentType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }
}
