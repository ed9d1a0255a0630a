/*
 * Android service that hands its whole lifecycle to an AccountServiceImplement. onCreate builds
 * and starts it before the superclass call, onBind asks it for the binder, and onDestroy releases
 * it.
 */
package com.qihoo360.accounts.sso.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.sso.svc.impl.AccountServiceImplement;

public class AccountService extends Service {
	
	private static final String TAG = "ACCOUNT.AccountService";
	
	private AccountServiceImplement mImplement;
	
	@Override
	public IBinder onBind(Intent intent) {
		return mImplement.onBind(intent);
	}
	
	@Override
	public void onCreate() {
		mImplement = new AccountServiceImplement(this);
		mImplement.onCreate();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		mImplement.onDestroy();
		super.onDestroy();
	}
}
