package com.qihoo360.mobilesafe.dual;

import android.content.Context;

import com.qihoo360.mobilesafe.dual.base.BaseDualEnv;
import com.qihoo360.mobilesafe.dual.base.BaseDualTelephony;
import com.qihoo360.mobilesafe.dual.loader.DualDexLoader;

/**
 * Entry to the dual-SIM module that DualDexLoader loads from dmss.jar. Without a module (no jar,
 * or one that fails the signature check) the getters return null and callers take the single-SIM path.
 */
public class DualMainEntry {
	/** The module class inside dmss.jar. */
	private static final String MODULE_CLASS = "com.qihoo360.mobilesafe.dual.DualModule";

	private static Context sAppContext;
	private static IDualModule sModule;

	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (app == sAppContext) {
			return;
		}
		sAppContext = app;
		sModule = null;
		Class c = new DualDexLoader(app).loadClass(MODULE_CLASS);
		if (c != null) {
			try {
				IDualModule module = (IDualModule) c.newInstance();
				module.init(app);
				sModule = module;
			} catch (Exception e) {
			}
		}
	}

	public static Context getAppContext() {
		return sAppContext;
	}

	public static BaseDualTelephony getDualTelephony() {
		return sModule == null ? null : sModule.getDualTelephony();
	}

	public static BaseDualEnv getDualEnv() {
		return sModule == null ? null : sModule.getDualEnv();
	}

	public static String getArriveAtLog() {
		return sModule == null ? null : sModule.getArriveAtLog();
	}
}
