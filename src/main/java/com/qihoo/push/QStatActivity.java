/*
 * Handles a tap on a push notification by reading the extras of the launching intent and opening
 * one target: a URL, an activity of this package, or the launcher entry of another app. Any
 * "custom" extra is passed on as "qhCustomArgs". The activity finishes right after unless an "app"
 * extra is set. The lifecycle callbacks only log, except that onStop dismisses a dialog, if one is
 * set, and finishes.
 */
package com.qihoo.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.push.util.LogUtil;

public class QStatActivity extends Activity {
    
    private static final String TAG = "QStatActivity";
    private AlertDialog dialog = null;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logDebug(TAG, "onCreate");
        
        try {
            // With no extras nothing is launched, and because app stays "", the activity finishes.
            Bundle b = getIntent().getExtras();
            String url = null;
            String activity = null;
            String application = null;
            String app = "";
            String msgId = null;
            String custom = null;
            int notifyId = -1;
            int percent = -1;
            String download = "";
            
            if (b != null) {
                url = b.getString("url");
                activity = b.getString("activity");
                application = b.getString("application");
                app = b.getString("app");
                msgId = b.getString("msgId");
                custom = b.getString("custom");
                // Bundle.getInt returns 0 when notifyId is missing, while percent falls back to
                // -1; msgId, notifyId, percent and download are only logged here.
                notifyId = b.getInt("notifyId");
                percent = b.getInt("percent", -1);
                download = b.getString("download");
                
                LogUtil.logDebug(TAG, "url: " + url);
                LogUtil.logDebug(TAG, "activity: " + activity);
                LogUtil.logDebug(TAG, "application: " + application);
                LogUtil.logDebug(TAG, "app: " + app);
                LogUtil.logDebug(TAG, "msgId: " + msgId);
                
                LogUtil.logDebug(TAG, "notifyId: " + notifyId);                
                LogUtil.logDebug(TAG, "percent: " + percent);
                LogUtil.logDebug(TAG, "download: " + download);
                
                // Targets are tried in the order url, activity, application, so the first
                // non-empty one wins and the rest are ignored.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    // ACTION_VIEW lets the system pick a handler for the URL's scheme.
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    if (!TextUtils.isEmpty(custom)) {
                        intent.putExtra("qhCustomArgs", custom);
                    }
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(activity)) {
                    Intent intent = new Intent();
                    // The activity name is resolved inside this app's own package.
                    intent.setComponent(new ComponentName(getPackageName(),
                            activity));
                    if (!TextUtils.isEmpty(custom)) {
                        intent.putExtra("qhCustomArgs", custom);
                    }
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(application)) {
                    // "self" stands for this app's package.
                    if ("self".equals(application)) {
                        application = getPackageName();
                    }
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity; that case is logged instead of started.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(
                            application);
                    if (null != intent) {
                        if (!TextUtils.isEmpty(custom)) {
                            intent.putExtra("qhCustomArgs", custom);
                        }
                        startActivity(intent);
                    } else {                              
                        LogUtil.logDebug(TAG, application + " does not exist!");
                    }
                } else if (!TextUtils.isEmpty(app)) {
                    LogUtil.logError(TAG, "app is null");
                }
            }
            
            // A non-empty app keeps the activity open; TextUtils.isEmpty also treats a null app as
            // empty.
            if (TextUtils.isEmpty(app)) {                   
                finish();
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } catch (Error e) {
            // Errors as well as exceptions are caught, so a failing launch is logged rather than
            // crashing the activity.
            LogUtil.logException(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching a running instance is only logged; its extras are not acted on.
        super.onNewIntent(intent);
        LogUtil.logDebug(TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logDebug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logDebug(TAG, "onStop");
        try {
            // Leaving the screen while a dialog is set dismisses it and ends the activity.
            if (null != dialog) {
                dialog.dismiss();
                finish();
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } catch (Error e) {
            LogUtil.logException(TAG, e);
        }
    }
}
