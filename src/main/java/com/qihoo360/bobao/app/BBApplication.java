/*
 * Application entry point that, after the superclass setup runs, registers with the single-sign-on
 * library and starts PushService.
 */
package com.qihoo360.bobao.app;

import android.content.Intent;

import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.accounts.sso.svc.QihooServiceController;
import com.qihoo360.bobao.app.service.PushService;

public class BBApplication extends FrescoApplication {

    static final boolean DEBUG = false;

    private void initSso() {
        QihooServiceController.initSSO("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
        QihooSsoAPI.getInstance(this, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
    }

    public void init() {
        initSso();
        startService(new Intent(this, PushService.class));
    }

    @Override
    public void onCreate() {
        // The superclass chain runs first, so screen fields, the crash handler and the image
        // pipeline are ready before SSO and push start.
        super.onCreate();
        init();
    }
}
