/*
 * Packs the dual-SIM module's state into an Intent and rebuilds a module from it. The static
 * putToIntent takes the live telephony, environment and arrive-at log from DualMainEntry and
 * writes all three into one Intent. The Intent constructor reads them back through
 * BaseDualTelephonyByIntentImp, BaseDualEnvByIntentImp and a string extra. Only the getters for
 * these three values and getDualPhone work. Every other method calls notSupported, which throws
 * because DEBUG is true.
 */
package com.qihoo360.mobilesafe.dual.byIntent;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.dual.DualMainEntry;
import com.qihoo360.mobilesafe.dual.IDualModule;
import com.qihoo360.mobilesafe.dual.base.BaseDualEnv;
import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;
import com.qihoo360.mobilesafe.dual.base.BaseDualTelephony;

import java.util.ArrayList;

/**
 * 
 * 通过Intent来导出双卡模块
 * 
 */
public class DualModuleByIntentImp implements IDualModule {
	/**
	 * Because this is true, each unsupported method throws a RuntimeException before its default
	 * return is reached.
	 */
	private static final boolean DEBUG = true;
	
	BaseDualTelephony mBaseDualTelephony = null;
	private final String mArriveAtLog;
	
	private static final String KEY_ARRIVEATLOG = "ARRIVEATLOG";
	
	/**
	 * Expects an intent filled by putToIntent. If the log extra is missing, getArriveAtLog returns
	 * null.
	 */
	public DualModuleByIntentImp(Intent intent) {
		mBaseDualTelephony = new BaseDualTelephonyByIntentImp(intent);
		mBaseDualEnv = new BaseDualEnvByIntentImp(intent);
		mArriveAtLog = intent.getStringExtra(KEY_ARRIVEATLOG);
	}


	private static void notSupported() {
		if(DEBUG) {
			throw new RuntimeException("Not supported !");
		}
	}

	/**
	 * Each of these writes must use the key that the matching reader in the constructor expects.
	 */
	public static void putToIntent(Context context, Intent intent) {
		BaseDualTelephonyByIntentImp.putIntoIntent(intent, DualMainEntry.getDualTelephony()); 
		BaseDualEnvByIntentImp.putIntoIntent(context, intent, DualMainEntry.getDualEnv());
		
		intent.putExtra(KEY_ARRIVEATLOG, DualMainEntry.getArriveAtLog());
	}

	@Override
	public boolean forceUpdateDualModuleConfig(Context context) {
		notSupported();
		
		return false;
	}

	@Override
	public int getDualVersion() {
		notSupported();
		
		return 0;
	}

	@Override
	public void notifyDualModuleUpdated(Context context) {
		notSupported();
	}

	@Override
	public ArrayList getAllDualPhoneStateListeners() {
		notSupported();
		
		return null;
	}

	@Override
	public Context getAppContext() {
		notSupported();
		
		return null;
	}

	@Override
	public BaseDualEnv getDualEnv() {
		return mBaseDualEnv;
	}
	/**
	 * Declared after the constructor, yet still safe to assign there. Field initializers run
	 * before the constructor body, so this null never overwrites the value set from the intent.
	 */
	BaseDualEnv mBaseDualEnv = null;
	

	@Override
	public BaseDualPhone getDualPhone(Context context, int type) {
		// type is used directly as a list index: 0 is the first card, 1 the second. An index
		// outside the list throws IndexOutOfBoundsException.
		return (BaseDualPhone) mBaseDualTelephony.getPhoneCardsList().get(type);
	}

	@Override
	public String getDualSchemeId() {
		notSupported();
		
		return null;
	}

	@Override
	public BaseDualTelephony getDualTelephony() {
		return mBaseDualTelephony;
	}

	@Override
	public int getNowNetWorkCard(Context context) {
		notSupported();
		
		return 0;
	}

	@Override
	public void init(Context context) {
		notSupported();
	}

	@Override
	public void init(Context context, String config) {
		notSupported();
	}

	@Override
	public String getArriveAtLog() {
		return mArriveAtLog;
	}

	@Override
	public void initForCache(Context context) {
		notSupported();
	}

	@Override
	public void destoryMySelf() {
		notSupported();
	}

	@Override
	public void reset() {
		notSupported();
	}

}
