package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.api.auth.p.ClientAuthKey;

/**
 * What the SMS registrations share: the request key, the number and password being registered, and
 * a main-thread handler for their timers.
 */
public abstract class BaseSmsRegister {

    protected final Context mContext;
    protected final ClientAuthKey mAuthKey;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected String mPhoneNumber;
    protected String mPassword;

    public BaseSmsRegister(Context context, ClientAuthKey authKey) {
        mContext = context;
        mAuthKey = authKey;
    }
}
