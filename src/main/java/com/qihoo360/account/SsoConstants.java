package com.qihoo360.account;

/**
 * Extras of SsoUCActivity: the same keys and values as AccountBundles.
 */
public class SsoConstants {

    public static final String EXTRA_ACTION = AccountBundles.userOpKey;
    public static final int ACTION_LOGIN = AccountBundles.userOpOne;
    public static final String EXTRA_ACCOUNT_NAME = AccountBundles.initUserKey;
}
