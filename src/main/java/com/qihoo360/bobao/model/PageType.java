/*
 * Lists the app's pages, each with a fixed int from 1 to 20 that intValue returns. For every
 * constant, intValue equals ordinal() + 1, so inserting a constant in the middle would shift that
 * relation for all the constants after it.
 */
package com.qihoo360.bobao.model;

public enum PageType {
    MY_INFO(1),
    MY_VUL(2),
    MY_KNOWLEDGE(3),
    MY_ACTIVITY(4),
    MY_CTF(5),
    WEEKLY_NEWS(6),
    WEEKLY_NEWS_DETAIL(7),
    MY_VUL_SUBSCRIPTION(8),
    ENTERPRISE_VUL_SUBSCRIPTION(9),
    ABOUT(10),
    CHECK_UPDATE(11),
    LOGIN(12),
    USER_CENTER(13),
    ENTERPRISE_STAFF_AUTH(14),
    FEEDBACK(15),
    PROTOCOL_OF_USE(16),
    PROTECT_GUIDE(17),
    FOLLOW_WEIXIN(18),
    NOTIFICATION(19),
    MY_MSG(20);

    private int value;

    PageType(int value) {
        this.value = value;
    }

    public int intValue() {
        return this.value;
    }
}
