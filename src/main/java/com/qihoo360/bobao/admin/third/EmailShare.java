/*
 * Opens a system chooser that hands an email, with address, subject and body, to any app that
 * accepts ACTION_SEND, then turns the chooser's result into ShareCallback events. share stores the
 * callback, fires onBegin and starts the chooser under REQUEST_CODE_CHOOSER. The hosting activity
 * must forward its onActivityResult here so that the stored callback gets onSuccess or onCancel.
 * One lazily created instance holds that callback, so a second share started before the first
 * result arrives replaces it.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.content.Intent;

import com.qihoo360.bobao.util.Logger;

public class EmailShare {
    static final boolean DEBUG = true;
    /**
     * Request code that the host activity's results must carry; onActivityResult ignores all other
     * codes.
     */
    public static final int REQUEST_CODE_CHOOSER = 10001;

    private EmailShare() {
    }

    private static EmailShare instance;

    public static EmailShare getInstance() {
        if (instance == null) {
            instance = new EmailShare();
        }
        return instance;
    }

    private ShareCallback callback;

    public void share(Activity activity, String email, String title, String content, ShareCallback callback) {
        this.callback = callback;
        if (null == activity) {
            throw new IllegalArgumentException("a cannot be null!");
        }

        if (this.callback != null) {
            this.callback.onBegin();
        }
        Intent a_intent = new Intent(Intent.ACTION_SEND);
        a_intent.setType("plain/text");
        a_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        a_intent.putExtra(Intent.EXTRA_SUBJECT, title);
        a_intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivityForResult(Intent.createChooser(a_intent, "选择"),
                REQUEST_CODE_CHOOSER);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.printChunked("===resultCode===" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSER:
                // Result codes other than OK and CANCELED call no callback method at all.
                if (Activity.RESULT_OK == resultCode) {
                    if(callback!=null)callback.onSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if(callback!=null)callback.onCancel();
                }
                break;
            default:
                break;
        }
    }
}
