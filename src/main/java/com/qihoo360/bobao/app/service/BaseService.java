package com.qihoo360.bobao.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's started (unbound) services.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hook a service runs from its onCreate; nothing to set up here. */
    protected void initService() {
    }
}
