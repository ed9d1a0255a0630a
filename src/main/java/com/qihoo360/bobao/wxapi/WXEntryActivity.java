/*
 * Hands each WeChat callback intent to the default WeChatManager: onCreate forwards the launching
 * intent and onNewIntent forwards any intent delivered to an already running instance. finish adds
 * an alpha-in, zoom-out transition.
 */
package com.qihoo360.bobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.WeChatManager;

public class WXEntryActivity extends Activity {

    static final boolean DEBUG = false;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.zoom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManager.getDefaultInstance(this).handleIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeChatManager.getDefaultInstance(this).handleIntent(this, intent);
    }
}
