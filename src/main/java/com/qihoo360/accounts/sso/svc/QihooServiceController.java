/*
 * Holds process-wide static switches and keys that the SSO service code reads: debug flags for
 * client and server auth, certificate checks and self-binding, the three auth key strings, and the
 * host callback. controlServiceStatus turns the service on or off only through files. The presence
 * of the stop flag file is what isServiceEnabled reports, and a change of state also deletes the
 * in-use flag and accounts files. The key strings must be set through initAuthKeyParameter or
 * initSSO before server-side client auth runs, since that path throws on empty keys.
 */
package com.qihoo360.accounts.sso.svc;

import android.content.Context;

import com.qihoo360.accounts.base.common.DefaultLocalAccounts;
import com.qihoo360.accounts.base.common.ILocalAccountsCallback;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;

public class QihooServiceController {
	
	/**
	 * Defaults suit normal operation: CS auth, auth server and auth client on, debug cert and
	 * self-binding off; only the methods below change them.
	 */
	private static boolean sEnableCsAuth = true;
	
	private static boolean sAuthServerEnabled = true;
	
	private static boolean sAuthClientEnabled = true;
	
	private static boolean sDebugCertEnabled = false;
	
	private static boolean sDebugBindSelfEnabled = false;
	
	// SSO Auth KeyParameter
	private static String sAuthKeyFrom;
	private static String sAuthKeySignKey;
	private static String sAuthKeyCryptKey;
	
	/**
	 * Set by installServiceHost or initSSO; null until one of them runs.
	 */
	public static ILocalAccountsCallback sServiceHostCallback;
	
	// static methods
	public static final void controlServiceStatus(Context context, boolean enable) {
		// Files are touched only when the requested state differs from the current one, so
		// repeating the same call does nothing.
		if (enable) {
			if (!isServiceEnabled(context)) {
				ServiceFileUtils.deleteStopFlagFile(context);
				ServiceFileUtils.deleteInuseFlagFile(context);
				ServiceFileUtils.deleteAccountsFile(context);
			}
		} else {
			if (isServiceEnabled(context)) {
				// Creating this file is what disables the service; AccountServiceImplement and
				// QihooServiceManagerService both test for its existence.
				ServiceFileUtils.initStopFlagFile(context);
				ServiceFileUtils.deleteInuseFlagFile(context);
				ServiceFileUtils.deleteAccountsFile(context);
			}
		}
	}
	
	public static final void disableAuthClientInDebugMode() {
		sAuthClientEnabled = false;
	}

	public static final void disableAuthServerInDebugMode() {
		sAuthServerEnabled = false;
	}

	public static final void enableBindSelfInDebugMode() {
		sDebugBindSelfEnabled = true;
	}

	public static final void enableCsAuthInDebugMode(boolean enable) {
		sEnableCsAuth = enable;
	}

	public static final void enableDebugCertInDebugMode() {
		sDebugCertEnabled = true;
	}

	public static final String getAuthKeyCryptKey() {
		return sAuthKeyCryptKey;
	}

	public static final String getAuthKeyFrom() {
		return sAuthKeyFrom;
	}

	public static final String getAuthKeySignKey() {
		return sAuthKeySignKey;
	}

	public static final void initAuthKeyParameter(String keyFrom, String signKey, String cryptKey) {
		sAuthKeyFrom = keyFrom;
		sAuthKeySignKey = signKey;
		sAuthKeyCryptKey = cryptKey;
	}

	/**
	 * Same key setup as initAuthKeyParameter, plus a new DefaultLocalAccounts as host callback,
	 * replacing any earlier one.
	 */
	public static final void initSSO(String keyFrom, String signKey, String cryptKey) {
		sAuthKeyFrom = keyFrom;
		sAuthKeySignKey = signKey;
		sAuthKeyCryptKey = cryptKey;
		installServiceHost(new DefaultLocalAccounts());
	}

	public static final void installServiceHost(ILocalAccountsCallback callback) {
		sServiceHostCallback = callback;
	}

	public static final boolean isAuthClientEnabled() {
		return sAuthClientEnabled;
	}

	public static final boolean isAuthServerEnabled() {
		return sAuthServerEnabled;
	}

	public static final boolean isCsAuthEnabled() {
		return sEnableCsAuth;
	}

	public static final boolean isDebugBindSelfEnabled() {
		return sDebugBindSelfEnabled;
	}

	public static final boolean isDebugCertEnabled() {
		return sDebugCertEnabled;
	}

	public static final boolean isServiceEnabled(Context context) {
		// Nothing is cached, so each call checks the file system again.
		return ServiceFileUtils.getStopFlagFile(context).exists() ? false : true;
	}

	/**
	 * Sets every debug switch at once: CS auth off, debug cert on, auth server and auth client
	 * off, self-binding on.
	 */
	public static final void openDebugMode() {
		enableCsAuthInDebugMode(false);
		enableDebugCertInDebugMode();
		disableAuthServerInDebugMode();
		disableAuthClientInDebugMode();
		enableBindSelfInDebugMode();
	}
}
