/*
 * Binder implementation of the account manager interface that other apps call. Each account
 * operation first checks the stop flag file, then enforceCallingPermission matches the claimed
 * package against the caller's uid and looks it up in mPermissionMap. That map links package names
 * to AppPermissionInfo with client, read and write rights. authClient fills it from the caller's
 * signature, then posts a message so handleAuthClientByServer can confirm the client with a CSAuth
 * request; that request's listener updates the map and rewrites the JSON client list file. The map
 * is loaded from this file at construction and saved again on close.
 */
package com.qihoo360.accounts.sso.svc.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.IQihooAccountManager;
import com.qihoo360.accounts.IQihooAmResponse;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.CSAuth;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.CsAuthResult;
import com.qihoo360.accounts.api.auth.p.model.CsAuthServer;
import com.qihoo360.accounts.base.utils.BinderUtils;
import com.qihoo360.accounts.base.utils.CertUtils;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;
import com.qihoo360.accounts.sso.extra.AppPermissionInfo;
import com.qihoo360.accounts.sso.extra.SignatureParser;
import com.qihoo360.accounts.sso.svc.QihooServiceController;
import com.qihoo360.accounts.sso.svc.m.AccountsModel;
import com.qihoo360.bobao.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QihooServiceManagerService extends IQihooAccountManager.Stub {
	
	private static final String TAG = "ACCOUNT.QihooServiceManagerService";
	private static final int MAX_USER_DATA_LENGTH = 128;
	
	/**
	 * Must equal the code MessageHandler switches on, which is 1.
	 */
	private static final int MSG_AUTH_CLIENT_BY_SERVER = 1;
	
	private final File mStopFile;
	private final Context mContext;
	private final PackageManager mPackageManager;
	AccountsModel mModel;
	/**
	 * Package name to AppPermissionInfo; it is synchronized because binder threads and the handler
	 * both write it.
	 */
	private final Map mPermissionMap;
	
	/**
	 * Created on the thread that builds this object, so handleAuthClientByServer runs on that
	 * thread's looper, away from the binder thread.
	 */
	private final Handler mHandler = new MessageHandler(this);
	
	QihooServiceManagerService(Context context, AccountsModel model) {
		mContext = context;
		mModel = model;
		mPackageManager = mContext.getPackageManager();
		mPermissionMap = Collections.synchronizedMap(loadClientList(mContext));
		mStopFile = ServiceFileUtils.getStopFlagFile(mContext);
	}

	/**
	 * Throws rather than returning an error, so a disabled service fails every guarded call even
	 * while still bound.
	 */
	private final void checkServiceStatus() {
		if ((mStopFile != null) && (mStopFile.exists())) {
			throw new IllegalStateException("disabled service do nothing");
		}
	}

	/**
	 * Order matters. The service's own uid passes first, then the claimed name must belong to the
	 * calling uid, then the service's own package passes, and only then is the stored entry
	 * checked. Each refusal first sends the callback, if given, an error with its own subcode,
	 * then throws. Example: an entry with client and read rights, asked for PERMISSION_WRITEABLE,
	 * fails only at the write check, with subcode 20011.
	 */
	private final void enforceCallingPermission(String packageName, int uid, int flag, IQihooAmResponse callback) throws RemoteException {
		if (Process.myUid() == uid) {
			return;
		} else if (!isValidCallingPackage(packageName)) {
			if (callback != null) errorNotify(callback, 10002, 20008, null);
			throw new SecurityException("Invalid package");
		}
		
		if (mContext.getPackageName().equals(packageName)) {
			return;
		} else {
			// No entry means authClient has never stored rights for this package, so the caller is
			// told to authenticate first.
			AppPermissionInfo permInfo = (AppPermissionInfo) mPermissionMap.get(packageName);
			if (permInfo == null) {
				if (callback != null) errorNotify(callback, 10002, 20007, null);
				throw new SecurityException("Need auth client");
			} else {
				if (permInfo.isInvalidPermission()) {
					if (callback != null) errorNotify(callback, 10002, 20008, null);
					throw new SecurityException("Permission Deny: Invalid client app");
				}
				if (!permInfo.hasClientPermission()) {
					if (callback != null) errorNotify(callback, 10002, 20009, null);
					throw new SecurityException("Permission Deny: Need client permission");
				}
				if (((flag & AppPermissionInfo.PERMISSION_READABLE) != 0) && (!permInfo.hasReadPermission())) {
					if (callback != null) errorNotify(callback, 10002, 20010, null);
					throw new SecurityException("Permission Deny: Need read permission");
				}
				if (((flag & AppPermissionInfo.PERMISSION_WRITEABLE) != 0) && (!permInfo.hasWritePermission())) {
					if (callback != null) errorNotify(callback, 10002, 20011, null);
					throw new SecurityException("Permission Deny: Need write permission");
				}
			}
		}
	}

	/**
	 * Remote failures while reporting are swallowed, so the exception or return that follows still
	 * happens.
	 */
	private final void errorNotify(IQihooAmResponse callback, int control, int subcode, String errMsg) {
		try {
			callback.onError(control, subcode, errMsg);
		} catch (RemoteException ignore) {
		}
	}

	/**
	 * Needs all three auth keys set in QihooServiceController and throws otherwise. The first
	 * public key of the package becomes the request signature, and the hash of the name becomes
	 * its id. A package with no public keys is marked invalid in the map at once, and no request
	 * is sent.
	 */
	final void handleAuthClientByServer(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		} else {
			CsAuthServer authServer = null;
			String authKeyFrom = QihooServiceController.getAuthKeyFrom();
			String authKeySignKey = QihooServiceController.getAuthKeySignKey();
			String authKeyCryptKey = QihooServiceController.getAuthKeyCryptKey();
			if (TextUtils.isEmpty(authKeyFrom) || TextUtils.isEmpty(authKeySignKey) || TextUtils.isEmpty(authKeyCryptKey)) {
				throw new IllegalArgumentException("Empty auth keys");
			} else {
				ClientAuthKey authKey = new ClientAuthKey(authKeyFrom, authKeySignKey, authKeyCryptKey);
				List authApps = new ArrayList();
				authServer = new CsAuthServer();
				String[] sigs = CertUtils.getPublicKeys(mContext, packageName);
				if (sigs != null && sigs.length > 0) {
					authServer.sig = sigs[0];
					// AuthClientListener compares this id with the reply's id to tie the answer to
					// this request.
					authServer.id = packageName.hashCode();
					authServer.pkg = packageName;
					try {
						// If the package is not found, ver stays unset and the request is still
						// sent.
						authServer.ver = Integer.toString(BinderUtils.getPackageInfo(mContext.getPackageManager(), packageName, 0)
								.versionCode);
					} catch (PackageManager.NameNotFoundException e) {
						
					}
					authApps.add(authServer);
	
					CSAuth.IAuthListener l = new AuthClientListener(authServer);
					CSAuth csAuth = new CSAuth(mContext, authKey, l);
					csAuth.authServer(CsAuthServer.toJson(authApps));
				} else {
					AppPermissionInfo permInfo = AppPermissionInfo.createInvalidPermission(packageName);
					mPermissionMap.put(packageName, permInfo);
				}
			}
		}
	}
	
	/**
	 * Compares the claimed name exactly with every package sharing the calling uid. Must
	 * run on the binder thread, or getCallingUid does not identify the caller.
	 */
	private final boolean isValidCallingPackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) return false;
		final int uid = Binder.getCallingUid();
		// Several names come back when apps share a uid; a null or empty result counts as invalid.
		String[] packages = mPackageManager.getPackagesForUid(uid);
		if (packages == null || packages.length <= 0)
			return false;
		final int N = packages.length;
		for (int i = 0; i < N; i++) {
			if (packageName.equals(packages[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the whole client list file as one JSON array of objects with pkg, id, flag, values and
	 * body. A missing file gives an empty map. A read error or malformed JSON keeps only the
	 * entries added before the failure.
	 */
	private final HashMap loadClientList(Context context) {
		HashMap ret = new HashMap();
		String dataPath = ServiceFileUtils.getPath(context);
		File f = new File(dataPath + "/qihoo360_accounts_client_blacklist.dat");
		if (f.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(f);
				// available() is taken as the file length and one read fills the buffer; the bytes
				// are decoded with the platform default charset.
				int len = in.available();
				byte[] buf = new byte[len];
				in.read(buf);
				String jsonStr = new String(buf);
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0, imax = jsonArray.length(); i < imax; i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					SSOClientInfo ci = SSOClientInfo.fromJsonObject(jsonObj);
					AppPermissionInfo pi = new AppPermissionInfo(ci.mId, ci.mFlag, ci.mValues, ci.mBody);
					ret.put(ci.pkg, pi);
				}
			} catch (IOException ignore) {

			} catch (JSONException ignore) {

			} finally {
				IoUtils.close(in);
			}
		}
		return ret;
	}

	private final void saveClientList(Context context, Map map) {
		FileOutputStream out = null;
		String packageName = null;
		AppPermissionInfo permInfo = null;
		SSOClientInfo ci = null;
		Iterator it;
		List list = new ArrayList();
		// The snapshot is copied under the synchronized map's lock, as iterating a synchronized
		// map requires; JSON building and file writing happen after the lock is released.
		synchronized (map) {
			it = map.keySet().iterator();
			while (it.hasNext()) {
				packageName = (String) it.next();
				permInfo = (AppPermissionInfo) map.get(packageName);
				ci = new SSOClientInfo();
				ci.pkg = packageName;
				ci.mId = permInfo.getId();
				ci.mFlag = permInfo.getFlag();
				ci.mValues = permInfo.getValues();
				ci.mBody = permInfo.getBody();
				list.add(ci);
			}
		}
		JSONArray jsonArray = new JSONArray();
		it = list.iterator();
		while (it.hasNext()) {
			ci = (SSOClientInfo) it.next();
			jsonArray.put(ci.toJsonObject());
		}
		String dataPath = ServiceFileUtils.getPath(context);
		File f = new File(dataPath + "/qihoo360_accounts_client_blacklist.dat");
		try {
			// Opening the stream truncates the file, then the full list is written again; I/O
			// errors are ignored.
			out = new FileOutputStream(f);
			out.write(jsonArray.toString().getBytes());
			out.flush();
		} catch (IOException ignore) {

		} finally {
			IoUtils.close(out);
		}
	}

	@Override
	public void addAccount(Bundle info, String packageName, final IQihooAmResponse callback) throws RemoteException {
		throw new RuntimeException("The interface:addAccount without implementation, not available!");
	}
	
	/**
	 * Needs write permission; the result comes straight from the model.
	 */
	@Override
	public boolean attachAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException {
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_WRITEABLE, callback);
		return mModel.attachAccount(account, packageName);
	}

	@Override
	public void authClient(String packageName, IQihooAmResponse callback) throws RemoteException {
		int uid = Binder.getCallingUid();
		if (Process.myUid() == uid) {
			if (callback != null) callback.onResult(null);
		} else if (!isValidCallingPackage(packageName)) {
			if (callback != null) callback.onError(10002, 20008, null);
		} else if (mContext.getPackageName().equals(packageName)) {
			if (callback != null) callback.onResult(null);
		} else {
			SignatureParser parser = new SignatureParser(packageName);
			if (!parser.verify(mContext)) {
				AppPermissionInfo permInfo = AppPermissionInfo.createInvalidPermission(packageName);
				mPermissionMap.put(packageName, permInfo);
				if (callback != null) callback.onError(10002, 20008, Integer.toString(20019));
			} else {
				AppPermissionInfo parserPermInfo = parser.getAppPermissionInfo();
				if (!parserPermInfo.hasClientPermission()) {
					AppPermissionInfo permInfo = AppPermissionInfo.createInvalidPermission(packageName);
					mPermissionMap.put(packageName, permInfo);
					if (callback != null) callback.onError(10002, 20008, Integer.toString(20020));
				} else {
					AppPermissionInfo permInfo = (AppPermissionInfo) mPermissionMap.get(packageName);
					// A stored entry lacking client permission wins over the freshly parsed one,
					// so a package once marked invalid stays refused until a server reply stores
					// new rights.
					if (permInfo != null && !permInfo.hasClientPermission()) {
						if (callback != null) callback.onError(10002, 20008, Integer.toString(20021));
					} else {
						mPermissionMap.put(packageName, parserPermInfo);
						if (callback != null) callback.onResult(null);
					}
				}
				mHandler.obtainMessage(MSG_AUTH_CLIENT_BY_SERVER, packageName).sendToTarget();
			}
		}
	}

	/**
	 * AccountServiceImplement calls this on release; it writes the permission map to the client
	 * list file.
	 */
	public final void close() {
		saveClientList(mContext, mPermissionMap);
	}
	
	@Override
	public boolean detachAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException {
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_WRITEABLE, callback);
		return mModel.detachAccount(account, packageName);
	}

	@Override
	public QihooAccount[] getAccounts(String packageName, IQihooAmResponse callback) throws RemoteException {
		// Needs read permission; the model filters accounts by the given package name.
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_READABLE, callback);
		return mModel.getAccounts(packageName);
	}
	
	@Override
	public String getUserData(QihooAccount account, String key, String packageName, IQihooAmResponse callback) throws RemoteException {
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_READABLE, callback);
		String ret = null;
		// With a callback, an empty key is reported through it and null is returned; without one,
		// the method throws.
		if (TextUtils.isEmpty(key)) {
			if (callback != null) errorNotify(callback, 10002, 20015, null);
			else throw new IllegalArgumentException("[getUserData] key is empty");
			return ret;
		}
		ret = mModel.getUserData(account, key);
		return ret;
	}

	/**
	 * One row of the client list file; keys missing from the JSON leave their fields at 0 or null.
	 */
	private static final class SSOClientInfo {
		
		public String pkg;
		public int mId;
		public int mFlag;
		public int mValues;
		public String mBody;
		
		public static SSOClientInfo fromJsonObject(final JSONObject json) throws JSONException {
			SSOClientInfo instance = new SSOClientInfo();
			if (json.has("id")) {
				instance.mId = json.getInt("id");
			}
			if (json.has("pkg")) {
				instance.pkg = json.getString("pkg");
			}
			if (json.has("flag")) {
				instance.mFlag = json.getInt("flag");
			}
			if (json.has("values")) {
				instance.mValues = json.getInt("values");
			}
			if (json.has("body")) {
				instance.mBody = json.getString("body");
			}
			return instance;
		}
		
		public JSONObject toJsonObject() {
			JSONObject json = new JSONObject();
			try {
				json.put("pkg", pkg);
				json.put("id", mId);
				json.put("flag", mFlag);
				json.put("values", mValues);
				json.put("body", mBody);
			} catch (JSONException ignore) {
				
			}
			return json;
		}
	}

	@Override
	public void removeAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException {
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_WRITEABLE, callback);
		// Unlike attach and detach, only the account is passed to the model, not the package name.
		mModel.removeAccount(account);
	}

	@Override
	public void setUserData(QihooAccount account, String key, String value, String packageName, IQihooAmResponse callback) throws RemoteException {
		checkServiceStatus();
		enforceCallingPermission(packageName, Binder.getCallingUid(), AppPermissionInfo.PERMISSION_WRITEABLE, callback);
		if (TextUtils.isEmpty(key)) {
			if (callback != null) errorNotify(callback, 10002, 20015, null);
			else throw new IllegalArgumentException("key is null!");
			return;
		}
		// A null value passes and reaches the model. A value longer than 128 chars is refused,
		// with no report when there is no callback.
		if (value != null && value.length() > MAX_USER_DATA_LENGTH) {
			if (callback != null) errorNotify(callback, 10002, 20018, null);
			return;
		}
		mModel.setUserData(account, key, value);
	}

	/**
	 * Receives the CSAuth reply for one package. onAuthFailed changes nothing, so whatever
	 * authClient stored stays in force.
	 */
	private class AuthClientListener implements CSAuth.IAuthListener {
		
		private CsAuthServer mAuthApp = null;
		
		public AuthClientListener(CsAuthServer authApp) {
			mAuthApp = authApp;
		}
		
		/**
		 * Marks the package invalid and writes the whole map to the file at once.
		 */
		private void handlePermissionDeny() {
			AppPermissionInfo permInfo = AppPermissionInfo.createInvalidPermission(mAuthApp.pkg);
			mPermissionMap.put(mAuthApp.pkg, permInfo);
			saveClientList(mContext, mPermissionMap);
		}

		@Override
		public void onAuthFailed(int code, int subCode, String errMsg) {
		}

		@Override
		public void onAuthSuccess(List results) {
			// An empty or null result list is treated as a refusal.
			if (results != null && results.size() > 0) {
				CsAuthResult authResult = (CsAuthResult) results.get(0);
				// A reply whose id differs from the name hash sent in the request is treated as a
				// refusal.
				if (mAuthApp.id != authResult.id) {
					handlePermissionDeny();
				} else {
					// The server-granted rights replace whatever authClient stored and are saved
					// to the file at once.
					AppPermissionInfo permInfo = new AppPermissionInfo(authResult.id, authResult.flags, authResult.values, authResult.body);
					mPermissionMap.put(mAuthApp.pkg, permInfo);
					saveClientList(mContext, mPermissionMap);
				}
			} else {
				handlePermissionDeny();
			}
		}
	}
}
