/*
 * Stand-in for the QQ open SDK (not served): the older auth entry; callers only create it.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }
}
