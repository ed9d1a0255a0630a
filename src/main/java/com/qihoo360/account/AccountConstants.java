/*
 * Holds a debug flag, the client auth strings that buildAccountBundle copies into every bundle,
 * and the default registration choices used by buildDefaultBundle.
 */
package com.qihoo360.account;

/**
 * 常量，配置，标志符等
 */
public class AccountConstants {

    public static final boolean DEBUG = false;

    // 注册相关常量
    public static final String clientAuthFrom = "YOUR_CLIENT_AUTH_FROM";
    public static final String clientAuthSignKey = "YOUR_CLIENT_AUTH_SIGN_KEY";
    public static final String clientAuthCryptKey = "YOUR_CLIENT_AUTH_CRYPT_KEY";

    // 默认注册方式
    public static final int defaultEmailRegType = AccountBundles.emailTypeTwo;
    public static final int defaultMobileRegType = AccountBundles.mobileTypeTwo;
}
