/*
 * Stand-in for the Weibo share SDK (not served): the factory of the share API, under the SDK's
 * obfuscated name t.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class t {
    public static g aw(Context context, String appKey) {
        return new g(context, appKey);
    }
}
