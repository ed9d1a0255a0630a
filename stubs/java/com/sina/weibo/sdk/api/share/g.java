/*
 * Stand-in for the Weibo share SDK's share API (not served), under the SDK's obfuscated name g:
 * hN registers the app, hK tells whether the Weibo app (com.sina.weibo) is installed, a hands a
 * message to that app by an Intent, b reads the app's answer (an Intent with ACTION_RESPONSE
 * sent back to the calling package) and passes it to the handler. Nothing is answered here.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class g {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Context context;
    private final String appKey;

    g(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean hN() {
        return hK();
    }

    public boolean hK() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean a(Activity activity, n request) {
        if (!hK()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", appKey).putExtra("callerPackage", activity.getPackageName())
                .putExtra("transaction", request.transaction);
        if (request.DY.DT != null) {
            intent.putExtra("text", request.DY.DT.text);
        }
        if (request.DY.DS != null) {
            intent.putExtra("identify", request.DY.DS.DJ).putExtra("title", request.DY.DS.title)
                    .putExtra("description", request.DY.DS.description).putExtra("url", request.DY.DS.DH)
                    .putExtra("defaultText", request.DY.DS.DO).putExtra("thumbData", request.DY.DS.thumbData);
        }
        activity.startActivity(intent);
        return true;
    }

    public boolean b(Intent intent, f.b handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        c response = new c();
        response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
        handler.a(response);
        return true;
    }
}
