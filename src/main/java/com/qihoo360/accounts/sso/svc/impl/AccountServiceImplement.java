/*
 * Does the real work behind AccountService. On create, unless the stop flag file exists, it writes
 * the in-use flag file, builds the accounts model and the binder over it, and registers a package
 * event receiver whose listener routes events back here. onDestroy unregisters the receiver and
 * closes the binder, which saves the client permission list. mInitialized keeps these two steps
 * paired, so release runs only after a matching init.
 */
package com.qihoo360.accounts.sso.svc.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.base.utils.PmEventReceiver;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;
import com.qihoo360.accounts.sso.svc.m.AccountsModel;

import java.io.File;

public class AccountServiceImplement {

	private static final String TAG = "ACCOUNT.AccountServiceImplement";
	
	private final Context mContext;
	
	private AccountsModel mModel;
	
	private QihooServiceManagerService mBinder;

	private boolean mInitialized;
	
	/**
	 * The listener holds this object, so package events arrive at handlePackageEvent.
	 */
	private final PmEventReceiver.IPmEventListener mPmEventListener = new PackageEventListener(this);
	private final PmEventReceiver mPmEventReceiver = new PmEventReceiver(mPmEventListener);
	
	public AccountServiceImplement(Context context) {
		mContext = context;
	}

	private final void doInitialize() {
		ServiceFileUtils.initInuseFlagFile(mContext);
		mModel = new AccountsModel(mContext);
		mBinder = new QihooServiceManagerService(mContext, mModel);
		mPmEventReceiver.registerReceiver(mContext);
	}

	private final void doRelease() {
		mPmEventReceiver.unregisterReceiver(mContext);
		mBinder.close();
	}

	/**
	 * Only event code 3 acts: it detaches the accounts tied to that package from the model.
	 */
	final void handlePackageEvent(int event, String pkg) {
		switch (event) {
		case 3:
			mModel.detachAccount(pkg);
			break;

		default:
			// Other package events are ignored.
			break;
		}
	}

	/**
	 * A binder is returned only for a non-null intent, no stop flag file and an sdk_version extra
	 * of at least 1. A missing extra reads as 0 and yields null. If onCreate skipped init, mBinder
	 * is still null here.
	 */
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		if (intent != null) {
			File file = ServiceFileUtils.getStopFlagFile(mContext);
			boolean stop = file == null ? false : file.exists();
			if (!stop) {
				int sdkVersion = intent.getIntExtra("sdk_version", 0);
				if (sdkVersion >= 1) {
					ret = mBinder;
				}
			}
		}
		return ret;
	}

	public void onCreate() {
		File file = ServiceFileUtils.getStopFlagFile(mContext);
		boolean stop = file == null ? false : file.exists();
		if (!stop) {
			if (!mInitialized) {
				mInitialized = true;
				doInitialize();
			}
		}
	}

	public void onDestroy() {
		if (mInitialized) {
			mInitialized = false;
			doRelease();
		}
	}
}
