/*
 * Builds the Bundle used to add an account. Three integer choices are each mapped to a flag value
 * of 255 or 65280 under fixed keys, and the initial user and the client auth strings from
 * AccountConstants are added. buildDefaultBundle takes the email and mobile choices from
 * AccountConstants and delegates to buildAccountBundle.
 */
package com.qihoo360.account;

import android.os.Bundle;

/**
 * AddType，InitUser
 */
public class AccountBundles {
    
    public static String userOpKey = "user_op";
    /**
     * Only userOpOne changes the result in buildAccountBundle; userOpTwo and any other value give
     * add_type 65280.
     */
    public static int userOpOne = 1;
    public static int userOpTwo = 2;
    public static String initUserKey = "init_user";
    public static String emailRegTypeKey = "email_reg_type";
    /**
     * In buildAccountBundle, emailTypeOne sets both email flags to 255 and emailTypeThree sets
     * only add_email_type to 255. emailTypeTwo or any other value sets neither.
     */
    public static int emailTypeOne = 1;
    public static int emailTypeTwo = 2;
    public static int emailTypeThree = 3;

    public static String mobileRegTypeKey = "mobile_reg_type";
    public static int mobileTypeOne = 1;
    public static int mobileTypeTwo = 2;

    /**
     * 按流程操作类型、邮箱注册方式、手机注册方式和初始用户构建添加账号的 Bundle
     * (255 表示启用，65280 表示不启用)
     */
    public static Bundle buildAccountBundle(int userOperation, int emailRegType, int mobileRegType, String initUser) {
        // Example: arguments (1, 3, 2, "u") give add_type 255, add_email_type 255, add_email 65280
        // and add_mobile_type 65280.
        Bundle addBundle = new Bundle();

        // add_type
        if (userOperation == userOpOne) {
            addBundle.putInt("add_type", 255);
        }
        else {
            addBundle.putInt("add_type", 65280);
        }

        // add_email_type, add_email
        if (emailRegType == emailTypeOne) {
            addBundle.putInt("add_email_type", 255);
            addBundle.putInt("add_email", 255);
        }
        else if (emailRegType == emailTypeThree) {
            addBundle.putInt("add_email_type", 255);
            addBundle.putInt("add_email", 65280);
        }
        else {
            addBundle.putInt("add_email_type", 65280);
            addBundle.putInt("add_email", 65280);
        }

        // add_mobile_type
        if (mobileRegType == mobileTypeOne) {
            addBundle.putInt("add_mobile_type", 255);
        }
        else {
            addBundle.putInt("add_mobile_type", 65280);
        }

        addBundle.putString("init_user", initUser);
        addBundle.putString("client_auth_from",
            AccountConstants.clientAuthFrom);
        addBundle.putString("client_auth_sign_key",
            AccountConstants.clientAuthSignKey);
        addBundle.putString("client_auth_crypt_key",
            AccountConstants.clientAuthCryptKey);
        return addBundle;
    }

    /**
     * 使用默认的邮箱注册方式和手机注册方式构建 Bundle
     */
    public static Bundle buildDefaultBundle(int userOperation, String initUser) {
        // With the defaults emailTypeTwo and mobileTypeTwo, both email flags and add_mobile_type
        // come out as 65280.
        return buildAccountBundle(userOperation
                                  , AccountConstants.defaultEmailRegType
                                  , AccountConstants.defaultMobileRegType, initUser);
    }
}
