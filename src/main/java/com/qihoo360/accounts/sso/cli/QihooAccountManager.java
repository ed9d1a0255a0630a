/*
 * Connects a client app to an account service among the installed apps, binds to it, and exposes
 * account read and write calls over the bound IQihooAccountManager binder. The constructor posts
 * an auth step to a main-looper handler. Installed services whose signatures verify and carry
 * server permission are collected on a background task and sent to the server for a check, and any
 * the server rejects are saved as a blacklist; then a bind request is posted. Service callbacks,
 * auth replies and bind requests all pass through mLogicHandler, so mService and mBinded change on
 * one thread, while listener notifications go out through mCallbackHandler on the caller's looper.
 * Monitor-reported account changes and the attach/detach calls are mirrored into
 * QihooServiceController.sServiceHostCallback whenever it is set.
 */
package com.qihoo360.accounts.sso.cli;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.IQihooAccountManager;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.CSAuth;
import com.qihoo360.accounts.api.auth.RefreshUser;
import com.qihoo360.accounts.api.auth.i.IRefreshListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.model.CsAuthResult;
import com.qihoo360.accounts.api.auth.p.model.CsAuthServer;
import com.qihoo360.accounts.base.utils.CertUtils;
import com.qihoo360.accounts.sso.cli.impl.CsStore;
import com.qihoo360.accounts.sso.cli.impl.QihooServiceDescription;
import com.qihoo360.accounts.sso.cli.impl.QihooServicesCache;
import com.qihoo360.accounts.sso.cli.impl.RegisteredServicesCache;
import com.qihoo360.accounts.sso.extra.AppPermissionInfo;
import com.qihoo360.accounts.sso.extra.SignatureParser;
import com.qihoo360.accounts.sso.svc.QihooServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QihooAccountManager {

	private static final String TAG = "ACCOUNT.QihooAccountManager";

	/**
	 * Always the application context, assigned in the constructor; used for binding, broadcasts,
	 * the auth calls and the host-callback mirroring.
	 */
	final Context mContext;
	private final IQihooAmListener mListener;
	/**
	 * Built from the constructor's from, signKey and cryptKey; passed to both CSAuth and each
	 * RefreshUser.
	 */
	final ClientAuthKey mAuthKey;

	private final QihooServicesCache mServicesCache;
	private final QihooAmMonitor mAmMonitor;

	/**
	 * One intent reused for every bind; bind() sets its component each time before calling
	 * bindService.
	 */
	private final Intent mBindIntent;
	private final CallbackHandler mCallbackHandler;
	final LocalHandler mLogicHandler;

	/**
	 * True from a successful bindService until unbind(); bind() returns early while it is set, and
	 * the monitor listener ignores changes while it is clear.
	 */
	boolean mBinded;

	/**
	 * Set only in handleConnected and cleared by unbind(); every public account call returns null,
	 * false or nothing while it is null.
	 */
	private IQihooAccountManager mService;

	/**
	 * Both callbacks only post messages, so connection state is handled on mLogicHandler's main
	 * looper in order with the other logic messages.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			mLogicHandler.obtainMessage(MSG_CONNECTED, service).sendToTarget();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mLogicHandler.obtainMessage(MSG_DISCONNECTED).sendToTarget();
		}
	};

	/**
	 * MSG_* codes go to mLogicHandler and UI_MSG_* codes to mCallbackHandler; overlapping values
	 * are harmless because each set has its own handler.
	 */
	private static final int MSG_REQ_BIND = 1;
	private static final int MSG_CONNECTED = 11;
	private static final int MSG_DISCONNECTED = 12;
	private static final int MSG_AUTH_SERVER = 21;
	private static final int MSG_AUTH_CLIENT = 22;
	private static final int MSG_AUTH_CLIENT_ERROR = 23;
	private static final int MSG_AUTH_CLIENT_SUCCESS = 24;

	private static final int UI_MSG_CONNECTED = 1;
	private static final int UI_MSG_DISCONNECTED = 2;
	private static final int UI_MSG_ERROR = 3;



	/**
	 * Runs on the looper passed to the constructor and turns UI_MSG_* messages into
	 * IQihooAmListener calls; for errors the code travels in arg1.
	 */
	@SuppressLint("HandlerLeak")
	private class CallbackHandler extends Handler {
		CallbackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case UI_MSG_CONNECTED:
				mListener.onServiceConnected();
				break;

			case UI_MSG_DISCONNECTED:
				mListener.onServiceDisconnected();
				break;

			case UI_MSG_ERROR:
				mListener.onServiceError(msg.arg1);
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Bound to the main looper, so binding, connection handling and client authorization run one
	 * at a time on that thread.
	 */
	@SuppressLint("HandlerLeak")
	class LocalHandler extends Handler {
		LocalHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_REQ_BIND:
				handleReqBind();
				break;

			case MSG_CONNECTED:
				handleConnected((IBinder) msg.obj);
				break;

			case MSG_DISCONNECTED:
				handleDisconnected();
				break;
			case MSG_AUTH_SERVER:
				auth();
				break;
			case MSG_AUTH_CLIENT:
				handleAuthClient();
				break;
			case MSG_AUTH_CLIENT_ERROR:
				handleAuthClientFailed();
				break;
			case MSG_AUTH_CLIENT_SUCCESS:
				handleAuthClientSuccess();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Keyed by package name and filled once in the constructor; doAuth leaves out any service
	 * whose package is a key here.
	 */
	private final Map mBlackListMap = new HashMap();
	private final IQihooAmMonitorListener mAmMonListener = new IQihooAmMonitorListener() {
		// Finds the account by hashCode among the service's current accounts, without triggering a
		// token refresh; returns null when not connected or when nothing matches.
		private QihooAccount getSpecifyAccount(int hashCode) {
			QihooAccount[] accounts = getAccounts(false);
			if (accounts == null) {
				return null;
			}
			for (int i = 0; i < accounts.length; ++i) {
				if (accounts[i].hashCode() == hashCode) {
					return accounts[i];
				}
			}
			return null;
		}

		// Rebuilds the host's list from scratch: removes every saved account, then adds each
		// account the bound service now reports.
		private void updateAllAccounts() {
			if (QihooServiceController.sServiceHostCallback != null) {
				QihooAccount[] accounts = QihooServiceController.sServiceHostCallback
						.getSavedAccounts(mContext);
				if (accounts != null && accounts.length > 0) {
					int length = accounts.length;
					for (int i = 0; i < length; i++) {
						QihooServiceController.sServiceHostCallback
								.removeAccount(mContext, accounts[i]);
					}
				}

				accounts = getAccounts(false);
				if (accounts != null && accounts.length > 0) {
					int length = accounts.length;
					for (int i = 0; i < length; i++) {
						QihooServiceController.sServiceHostCallback
								.addAccount(mContext, accounts[i]);
					}
				}
			}
		}

		@Override
		public void onAccountsChanged(int action, int hashCode) {
			// Changes are mirrored only while bound and while a host callback exists; any
			// exception during mirroring is swallowed.
			if (!mBinded || QihooServiceController.sServiceHostCallback == null) {
				return;
			}
			try {
				// Actions 1 and 3 both add the matching account to the host; action 2 removes it.
				if (action == 1) {
					QihooAccount account = getSpecifyAccount(hashCode);
					QihooServiceController.sServiceHostCallback.addAccount(
							mContext, account);
				} else if (action == 2) {
					QihooAccount account = getSpecifyAccount(hashCode);
					// A removed account is usually gone from the service already, so when no match
					// is found the host list is fully resynchronized instead.
					if (account == null) {
						updateAllAccounts();
					} else {
						QihooServiceController.sServiceHostCallback
								.removeAccount(mContext, account);
					}
				} else if (action == 3) {
					QihooAccount account = getSpecifyAccount(hashCode);
					QihooServiceController.sServiceHostCallback.addAccount(
							mContext, account);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onOperationCanceled(long sn) {
		}

	};

	/**
	 * On success, compares the server's per-package results with mServiceInfoMap and persists the
	 * packages it does not grant; mBlackListMap itself is not updated here.
	 */
	final CSAuth.IAuthListener mAuthListener = new CSAuth.IAuthListener() {

		@Override
		public void onAuthSuccess(List list) {
			if (list == null) {
				return;
			}

			ArrayList blackList = generateBlackList(mServiceInfoMap, list);
			CsStore.saveBlackList(mContext, blackList);
		}

		@Override
		public void onAuthFailed(int error, int httpCode, String details) {
		}
	};

	/**
	 * Called back by the service, possibly off the main thread, so each result is reposted to
	 * mLogicHandler as a success or error message.
	 */
	private final QihooAmResponse mAuthClientListener = new QihooAmResponse() {
		@Override
		public void onResult(Bundle result) throws RemoteException {
			mLogicHandler.obtainMessage(MSG_AUTH_CLIENT_SUCCESS).sendToTarget();
		}

		@Override
		public void onError(int errorCode, int errorSubCode, String detailInfo)
				throws RemoteException {
			mLogicHandler.obtainMessage(MSG_AUTH_CLIENT_ERROR).sendToTarget();
		}
	};

	/**
	 * Services that passed signature and permission checks and are not blacklisted;
	 * lookupMasterService picks from these. Stays null until doAuth runs.
	 */
	private List mAvailableServices;
	/**
	 * Package-name hashCode to ServiceInfo for every verified service with server permission,
	 * blacklisted or not; a later package with an equal hash replaces an earlier one.
	 */
	HashMap mServiceInfoMap;
	/**
	 * Holds only the last RefreshUser started by checkQTVaild.
	 */
	private RefreshUser mRefreshUser;

	public QihooAccountManager(Context context, IQihooAmListener callback,
			Looper looper, String from, String signKey, String cryptKey) {

		mContext = context.getApplicationContext();
		context = context.getApplicationContext();


		mListener = callback;
		mAuthKey = new ClientAuthKey(from, signKey, cryptKey);

		mServicesCache = new QihooServicesCache(context);
		mAmMonitor = new QihooAmMonitor(mContext, mAmMonListener);

		mBindIntent = new Intent("com.qihoo360.accounts.action.START_SERVICE");
		// Sent with the bind intent as the client's SDK version.
		int sdkVersion = 1;
		mBindIntent.putExtra("sdk_version", sdkVersion);

		// Listener callbacks run on the caller's looper while the logic runs on the main looper,
		// which may be different.
		mCallbackHandler = new CallbackHandler(looper);
		mLogicHandler = new LocalHandler(mContext.getMainLooper());

		boolean isSvr = isAuthServer();
		// The blacklist is loaded here, synchronously, before the posted auth message can reach
		// doAuth, which reads it.
		CsStore.loadBlackList(mContext, mBlackListMap);


		if (isSvr) {
			mLogicHandler.obtainMessage(MSG_AUTH_SERVER).sendToTarget();
		} else {
			mLogicHandler.obtainMessage(MSG_REQ_BIND).sendToTarget();
		}
	}

	/**
	 * With services installed, doAuth runs off the main thread and the server check and bind
	 * request follow in onPostExecute; with none, it binds directly and mAvailableServices stays
	 * null, so bind falls back to the app's own AccountService.
	 */
	private final void auth() {
		final List allServices = mServicesCache.getAllServices();
		if (allServices != null && allServices.size() > 0) {
			new SafeAsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					doAuth(allServices);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (mServiceInfoMap.size() > 0) {
						CSAuth auth = new CSAuth(mContext, mAuthKey,
								mAuthListener);
						// The bind request is posted right after authServer starts, without
						// waiting for mAuthListener; the server's verdict only affects the saved
						// blacklist.
						auth.authServer(generateJsonString(mServiceInfoMap));
					}
					mLogicHandler.obtainMessage(MSG_REQ_BIND).sendToTarget();
				}
			}.execute();
		} else {
			mLogicHandler.obtainMessage(MSG_REQ_BIND).sendToTarget();
		}
	}

	/**
	 * Does nothing if already bound. A failed or throwing bindService reports error 20013 to the
	 * listener and leaves mBinded false, so reconnect() can retry.
	 */
	private final void bind() {
		if (mBinded) {
			return;
		}

		ComponentName cn  = null;

		if (cn == null) {
			cn = lookupMasterService();
		}
		// When no available service is found, binds to the AccountService class inside the calling
		// app's own package.
		if (cn == null) {
			cn = new ComponentName(mContext.getPackageName(),
					"com.qihoo360.accounts.sso.svc.AccountService");
		}

		mBindIntent.setComponent(cn);

		boolean res = false;
		try {
			res = mContext.bindService(mBindIntent, mConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}

		if (!res) {
			mCallbackHandler.obtainMessage(UI_MSG_ERROR,
					20013, 0).sendToTarget();
		} else {
			mBinded = true;
		}
	}

	/**
	 * Starts one asynchronous token refresh per account, each with its own RefreshListener;
	 * results arrive on the main looper and may remove or replace the account.
	 */
	private final void checkQTVaild(QihooAccount[] accounts) {
		if (accounts != null && accounts.length > 0) {
			int length = accounts.length;
			for (int i = 0; i < length; i++) {
				mRefreshUser = new RefreshUser(mContext, mAuthKey, mContext.getMainLooper(), new RefreshListener(accounts[i]));
				mRefreshUser.refresh(accounts[i].mAccount, accounts[i].mQ, accounts[i].mT, null, null);
			}

		}
	}

	/**
	 * Matches by package-name hashCode against result.id; only the first matching result counts,
	 * and a package with no result at all is treated as invalid.
	 */
	private boolean checkServerValid(RegisteredServicesCache.ServiceInfo info,
			List list) {
		boolean permission = false;
		int id = ((QihooServiceDescription) info.type).packageName.hashCode();
		for (int i = 0; i < list.size(); ++i) {
			CsAuthResult result = (CsAuthResult) list.get(i);
			if (id == result.id) {
				if (AppPermissionInfo.hasServerPermission(result.flags)) {
					permission = true;
				}
				break;
			}
		}

		return permission;
	}

	/**
	 * Rebuilds both mAvailableServices and mServiceInfoMap from scratch. Services that fail
	 * signature verification or lack server permission are dropped from both; blacklisted ones
	 * stay in the map so the server can re-judge them.
	 */
	final void doAuth(List services) {
		mAvailableServices = new ArrayList();
		mServiceInfoMap = new HashMap();
		for (int i = 0; i < services.size(); ++i) {
			RegisteredServicesCache.ServiceInfo si = (RegisteredServicesCache.ServiceInfo) services.get(i);
			String packageName = si.componentName.getPackageName();
			SignatureParser parser = new SignatureParser(packageName);
			if (parser.verify(mContext)) {
				AppPermissionInfo pi = parser.getAppPermissionInfo();
				if (pi.hasServerPermission()) {
					int packHashCode = packageName.hashCode();
					mServiceInfoMap.put(packHashCode, si);
					if (!mBlackListMap.containsKey(packageName)) {
						mAvailableServices.add(si);
					}
				}
			}
		}
	}

	/**
	 * Drops accounts whose accountValueIsDefault() is true and returns a new array; a null or
	 * empty input is returned unchanged.
	 */
	public static QihooAccount[] filter360UDefault(QihooAccount[] accounts) {
		if (accounts != null && accounts.length > 0) {
			ArrayList list = new ArrayList();
			for (QihooAccount account:accounts) {
				if (!account.accountValueIsDefault()) {
					list.add(account);
				}
			}

			return (QihooAccount[]) list.toArray(new QihooAccount[list
					.size()]);
		} else {
			return accounts;
		}
	}

	/**
	 * Example: map holds packages A and B, and the server list has A with server-permission flags
	 * and no entry for B; only B's ServiceInfo is returned.
	 */
	final ArrayList generateBlackList(HashMap serviceInfoMap, List list) {
		ArrayList blackList = new ArrayList();
		for (Integer integer : (Set<Integer>) serviceInfoMap.keySet()) {
			RegisteredServicesCache.ServiceInfo info = (RegisteredServicesCache.ServiceInfo) serviceInfoMap.get(integer.intValue());
			boolean valid = checkServerValid(info, list);
			if (!valid) {
				blackList.add(info);
			}
		}
		return blackList;
	}

	/**
	 * Packages with no public key are left out of the request. For each remaining one, the first
	 * key becomes sig, id is the package-name hash (matching CsAuthResult.id later), and ver is
	 * svcVersion as a decimal string.
	 */
	final String generateJsonString(HashMap serviceInfoMap) {
		List authList = new ArrayList();
		for (Iterator iterator = serviceInfoMap.keySet().iterator(); iterator.hasNext();) {
			int hashCode = ((Integer) iterator.next()).intValue();
			RegisteredServicesCache.ServiceInfo sinfo = (RegisteredServicesCache.ServiceInfo) serviceInfoMap.get(hashCode);
			CsAuthServer server = new CsAuthServer();
			String[] keys = CertUtils.getPublicKeys(mContext, ((QihooServiceDescription) sinfo.type).packageName);
			if (keys != null && keys.length > 0) {
				server.sig = keys[0];
				server.id = hashCode;
				server.pkg = ((QihooServiceDescription) sinfo.type).packageName;
				server.ver = Integer.toString(((QihooServiceDescription) sinfo.type).svcVersion);
				authList.add(server);
			}
		}
		return CsAuthServer.toJson(authList);
	}

	/**
	 * Returns null when not connected. Duplicates are removed from the service as a side effect,
	 * and with needRefresh each remaining account also starts a token refresh; a RemoteException
	 * becomes a RuntimeException.
	 */
	final QihooAccount[] getAccounts(boolean needRefresh) {
		if (mService != null) {
			try {
				QihooAccount[] accounts = getUniqueAccounts(mService.getAccounts(
								mContext.getPackageName(), null));
				if (needRefresh) {
					checkQTVaild(accounts);
				}
				return accounts;
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * Keeps only the last account for each mAccount value and removes earlier copies from the
	 * service. Example: [a1, b, a2] with a1 and a2 sharing mAccount: a1 meets a2 and is removed, b
	 * and a2 reach the j == length sentinel and are kept, giving [b, a2].
	 */
	private QihooAccount[] getUniqueAccounts(QihooAccount[] accounts) {
		if (accounts != null && accounts.length > 0) {
			ArrayList list = new ArrayList();
			int length = accounts.length;
			for (int i = 0; i < length; i++) {
				for (int j = i+1; j < length + 1; j++) {
					if (j > length-1) {
						list.add(accounts[i]);
						break;
					} else if (accounts[j].mAccount.equals(accounts[i].mAccount)) {
						removeAccount(accounts[i]);
						break;
					}
				}
			}
			QihooAccount[] uniqueAccounts = (QihooAccount[]) list
					.toArray(new QihooAccount[list.size()]);
			return uniqueAccounts;
		}else {
			return accounts;
		}
	}

	/**
	 * Asks the bound service to authorize this package; the reply comes through
	 * mAuthClientListener. If mService was already cleared, no message reaches the listener.
	 */
	private final void handleAuthClient() {
		if (mService != null) {
			try {
				String packageName = mContext.getApplicationInfo().packageName;
				mService.authClient(packageName, mAuthClientListener);
			} catch (RemoteException e) {
				mCallbackHandler.obtainMessage(UI_MSG_ERROR,
						20022, 0)
						.sendToTarget();
			}
		}
	}

	private final void handleAuthClientFailed() {
		mCallbackHandler.obtainMessage(UI_MSG_ERROR,
				20013, 0).sendToTarget();
	}

	private final void handleAuthClientSuccess() {
		mCallbackHandler.obtainMessage(UI_MSG_CONNECTED).sendToTarget();
	}

	/**
	 * A binder that cannot be wrapped reports error 20014. Because isAuthClient() is constant
	 * true, a good binder always goes through client authorization before UI_MSG_CONNECTED is
	 * sent.
	 */
	private final void handleConnected(IBinder service) {
		try {
			mService = IQihooAccountManager.Stub.asInterface(service);
		} catch (Throwable e) {
		}

		if (mService == null) {
			mCallbackHandler
					.obtainMessage(UI_MSG_ERROR,
							20014, 0)
							.sendToTarget();
		} else if (isAuthClient()) {
			mLogicHandler.obtainMessage(MSG_AUTH_CLIENT).sendToTarget();
		} else {
			mCallbackHandler.obtainMessage(UI_MSG_CONNECTED).sendToTarget();
		}
	}

	/**
	 * Clears mBinded first so a later reconnect() can bind again.
	 */
	private final void handleDisconnected() {
		unbind();
		mCallbackHandler.obtainMessage(UI_MSG_DISCONNECTED).sendToTarget();
	}

	/**
	 * Any exception from binding is dropped; bind() itself reports bindService failures.
	 */
	private final void handleReqBind() {
		try {
			bind();
		} catch (Exception ex) {
		}
	}

	/**
	 * Constant true, so handleConnected always requests client authorization.
	 */
	private static boolean isAuthClient() {
		return true;
	}

	/**
	 * Constant true, so the constructor always starts with auth() and lookupMasterService reads
	 * mAvailableServices.
	 */
	private static boolean isAuthServer() {
		return true;
	}

	// Prefers the service installed first, then the one created first, then the one modified first.
	private final ComponentName lookupMasterService() {
		// Returns null when there is nothing to choose from, so bind() falls back to the app's own
		// service.
		List services = isAuthServer() ? mAvailableServices
				: mServicesCache.getAllServices();

		if (services == null || services.size() == 0) {
			return null;
		}

		ComponentName res = null;
		RegisteredServicesCache.ServiceInfo FirstInstallTime = null;
		RegisteredServicesCache.ServiceInfo FirstCreateTime = null;
		RegisteredServicesCache.ServiceInfo FirstModifyTime = null;
		for (Iterator iterator = services.iterator(); iterator.hasNext();) {
			RegisteredServicesCache.ServiceInfo si = (RegisteredServicesCache.ServiceInfo) iterator.next();
			// A zero time counts as unknown: any non-zero time replaces a zero candidate, while a
			// zero never replaces a set one. Ties keep the earlier service, since the comparison
			// is strict.
			if (FirstInstallTime == null) {
				FirstInstallTime = si;
			} else if ((((QihooServiceDescription) si.type).firstInstallTime != 0L)
					&& ((((QihooServiceDescription) si.type).firstInstallTime < ((QihooServiceDescription) FirstInstallTime.type).firstInstallTime) || (((QihooServiceDescription) FirstInstallTime.type).firstInstallTime == 0L))) {

				FirstInstallTime = si;
			}

			if (FirstCreateTime == null) {
				FirstCreateTime = si;
			} else if ((((QihooServiceDescription) si.type).firstCreateTime != 0L)
					&& ((((QihooServiceDescription) si.type).firstCreateTime < ((QihooServiceDescription) FirstCreateTime.type).firstCreateTime) || (((QihooServiceDescription) FirstCreateTime.type).firstCreateTime == 0L))) {
				FirstCreateTime = si;
			}
			if (FirstModifyTime == null) {
				FirstModifyTime = si;
			} else {
				if (((QihooServiceDescription) si.type).firstModifyTime != 0L) {
					if (((QihooServiceDescription) si.type).firstModifyTime < ((QihooServiceDescription) FirstModifyTime.type).firstModifyTime || ((QihooServiceDescription) FirstModifyTime.type).firstModifyTime == 0L) {
						FirstModifyTime = si;
					}
				}
			}
		}

		// Example: A (install 0, create 5) and B (install 0, create 3) give install candidate A
		// with 0, so the created-first check decides and B is chosen. Modified-first is used even
		// when its time is zero.
		if (((QihooServiceDescription) FirstInstallTime.type).firstInstallTime != 0L) {
			res = FirstInstallTime.componentName;
		} else if (((QihooServiceDescription) FirstCreateTime.type).firstCreateTime != 0L) {
			res = FirstCreateTime.componentName;
		} else {
			res = FirstModifyTime.componentName;
		}
		return res;

	}

	/**
	 * Broadcasts the cancel action with request_sn so listeners can match it to the pending add
	 * request.
	 */
	public static final void notifyAddAccountFail(Context context,
			long requestSn) {
		Intent intent = new Intent("com.qihoo360.accounts.action.OPERATION_CANCELED");
		intent.putExtra("request_sn", requestSn);
		context.sendBroadcast(intent);
	}

	/**
	 * Safe to call when not bound; mService is cleared before unbinding so account calls return
	 * early from then on.
	 */
	private final void unbind() {
		if (mBinded) {
			mService = null;
			mBinded = false;
			try {
				mContext.unbindService(mConnection);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The host callback is updated before the service call, even when the service is not connected
	 * and false is returned.
	 */
	public boolean attachAccount(QihooAccount account) {
		if (account == null) {
			throw new IllegalArgumentException("account is null");
		}

		if (QihooServiceController.sServiceHostCallback != null)
			QihooServiceController.sServiceHostCallback.addAccount(mContext,
					account);

		if (mService == null) {
			return false;
		}

		try {
			return mService.attachAccount(account,
					mContext.getPackageName(), null);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Attaches on behalf of the given package and does not touch the host callback.
	 */
	public boolean attachAccount(QihooAccount account, String packageName) {
		if (account == null || TextUtils.isEmpty(packageName)) {
			throw new IllegalArgumentException("account is null or packageName is empty");
		}

		if (mService == null) {
			return false;
		}

		try {
			return mService.attachAccount(account, packageName, null);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unbinds and closes the monitor and the services cache.
	 */
	public final void close() {
		unbind();
		mAmMonitor.close();
		mServicesCache.close();
	}

	/**
	 * Like attachAccount: the host removal happens even when not connected.
	 */
	public boolean detachAccount(QihooAccount account) {
		if (account == null) {
			throw new IllegalArgumentException("account is null");
		}

		if (QihooServiceController.sServiceHostCallback != null)
			QihooServiceController.sServiceHostCallback.removeAccount(mContext,
					account);

		if (mService == null) {
			return false;
		}

		try {
			return mService.detachAccount(account,
					mContext.getPackageName(), null);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Always refreshes tokens for the returned accounts; the internal path passes false to avoid
	 * that.
	 */
	public QihooAccount[] getAccounts() {
		return getAccounts(true);
	}

	public String getUserData(QihooAccount account, String key) {
		if (mService != null)
			try {
				return mService.getUserData(account, key,
								mContext.getPackageName(), null);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		return null;
	}

	/**
	 * Drops any queued bind request before posting one, so repeated calls queue a single bind;
	 * while bound, bind() returns at once.
	 */
	public final void reconnect() {
		mLogicHandler.removeMessages(MSG_REQ_BIND);
		mLogicHandler.obtainMessage(MSG_REQ_BIND).sendToTarget();
	}

	public final void removeAccount(QihooAccount account) {
		if (account == null) {
			throw new IllegalArgumentException("account is null");
		}

		if (mService != null) {
			try {
				mService.removeAccount(account,
						mContext.getPackageName(), null);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Silently does nothing when not connected.
	 */
	public void setUserData(QihooAccount account, String key, String value) {
		if (mService != null)
			try {
				mService.setUserData(account, key, value,
								mContext.getPackageName(), null);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
	}

	/**
	 * One instance per account refresh; it keeps the pre-refresh account so it can compare against
	 * the refreshed data.
	 */
	private class RefreshListener implements IRefreshListener {
		private QihooAccount account;

		public RefreshListener(QihooAccount account) {
			this.account = account;
		}

		/**
		 * An invalid token removes the account from the service; connection errors are swallowed.
		 */
		@Override
		public void onInvalidQT(String arg0) {
			try {
				removeAccount(account);
			}catch (RuntimeException e) {
			}
		}

		@Override
		public void onRefreshError(int arg0, int arg1, String arg2) {
		}

		@Override
		public void onRefreshSuccess(UserTokenInfo info) {
			handleRefreshSuccess(info);
		}

		private final void handleRefreshSuccess(UserTokenInfo info) {
			if (info != null) {
				// Keeps the old secure mobile when the refresh did not return one, so the
				// comparison below does not see it as changed.
				if (TextUtils.isEmpty(info.mSecPhoneNumber)) {
					info.mSecPhoneNumber = account.getSecMobile();
				}

				refreshLoginName(info);

				QihooAccount newAccount = info.toQihooAccount();
				// Replaces the stored account only when compareIfNeedUpdate reports a change:
				// detach first, then attach, which also updates the host callback.
				boolean modifyed = account.compareIfNeedUpdate(newAccount);
				if (modifyed) {
					try {
						detachAccount(account);
						attachAccount(newAccount);
					}catch (RuntimeException e) {
					}
				}

			}
		}

		/**
		 * Sets the login name to the refreshed value for the account's login type when it differs
		 * and is non-empty. Example: an email-type account stored as old-name, with mLoginEmail
		 * new-name, gets info.u set to new-name.
		 */
		private void refreshLoginName(UserTokenInfo info) {
			if (account.getLoginType() == QihooAccount.LOGIN_TYPE_EMAIL
					&& !account.mAccount.equals(info.mLoginEmail)) {
				if (!TextUtils.isEmpty(info.mLoginEmail)) {
					info.u = info.mLoginEmail;
				}
			}else if (account.getLoginType() == QihooAccount.LOGIN_TYPE_MOBILE
					&& !account.mAccount.equals(info.mSecPhoneNumber)) {
				if (!TextUtils.isEmpty(info.mSecPhoneNumber)) {
					info.u = info.mSecPhoneNumber;
				}
			}else if (account.getLoginType() == QihooAccount.LOGIN_TYPE_USERNAME &&
					!account.mAccount.equals(info.mUsername)) {
				if (!TextUtils.isEmpty(info.mUsername)) {
					info.u = info.mUsername;
				}
			}
		}
	}

}
