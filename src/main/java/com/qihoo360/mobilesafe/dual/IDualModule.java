/*
 * Declares what a dual-SIM module provides. DualMainEntry builds one by reflection and calls
 * init(Context) on it. It then serves getDualTelephony, getDualEnv and getArriveAtLog from that
 * module.
 */
package com.qihoo360.mobilesafe.dual;

import android.content.Context;

import com.qihoo360.mobilesafe.dual.base.BaseDualEnv;
import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;
import com.qihoo360.mobilesafe.dual.base.BaseDualTelephony;

import java.util.ArrayList;

/**
 * A dual-SIM module: the one the plug-in jar supplies, or one rebuilt from an Intent.
 */
public interface IDualModule {

	boolean forceUpdateDualModuleConfig(Context context);

	int getDualVersion();

	void notifyDualModuleUpdated(Context context);

	ArrayList getAllDualPhoneStateListeners();

	Context getAppContext();

	BaseDualEnv getDualEnv();

	BaseDualPhone getDualPhone(Context context, int type);

	String getDualSchemeId();

	BaseDualTelephony getDualTelephony();

	int getNowNetWorkCard(Context context);

	/**
	 * DualMainEntry calls this right after reflective construction, and an exception here leaves
	 * DualMainEntry with no module.
	 */
	void init(Context context);

	void init(Context context, String config);

	String getArriveAtLog();

	void initForCache(Context context);

	void destoryMySelf();

	void reset();
}
