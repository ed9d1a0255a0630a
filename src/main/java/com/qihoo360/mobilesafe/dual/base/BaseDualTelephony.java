/*
 * Abstract dual-SIM telephony layer: subclasses report mobile data and MMS connectivity per card,
 * which card carries data, card lists, SMS fragmenting and phone state listening. The base
 * supplies defaults for mapping call, SMS and MMS records to cards, where sim-id lookups report
 * card 0 and writes or projection changes do nothing, plus a route request through
 * ConnectivityManager.
 */
package com.qihoo360.mobilesafe.dual.base;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.android.internal.telephony.ITelephony;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseDualTelephony {

	public enum SysIdType {
		CALL, SMS, MMS
	}

	public static final int CARD_ID1 = 0;
	public static final int CARD_ID2 = 1;

	public static final int CARD_UNKNOWN = -1;

	public static final int CALL_CARD_NOT_GET = -1;
	public static final int CALL_CARD_NOT_SUPPORT = -2;

	/**
	 * These call state values match TelephonyManager's idle, ringing and offhook codes.
	 */
	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_RINGING = 1;
	public static final int CALL_STATE_OFFHOOK = 2;

	public static final int MOBILE_STATE_CANNOT_GET = -1;
	public static final int MOBILE_STATE_DISCONNECTED = 0;
	public static final int MOBILE_STATE_CONNECTED = 1;
    
	/**
	 * Clamps any id into the card range: -3 becomes 0, 5 becomes 1, and 0 or 1 pass unchanged.
	 */
	protected int checkSimId(int simId) {
		if (simId < CARD_ID1) {
			simId = CARD_ID1;
		} else if (simId > CARD_ID2) {
			simId = CARD_ID2;
		}
		return simId;
	}

	public int getSimId(SysIdType fromWhere, Cursor cursor) {
		return 0;
	}

	public int getSimId(SysIdType fromWhere, Cursor cursor, int dualCardMode) {
		return 0;
	}

	public void setSimId(SysIdType fromWhere, ContentValues values,
			int simId) {
	}

	public int getSimIdFromIntent(SysIdType fromWhere, Intent intent) {
		return 0;
	}

	public abstract int getCurrentMobileState(Context context);

	public abstract boolean setMobileDataState(Context context, boolean enable,
			boolean checkCurrMobileState);

	public abstract int beginMMSConnectivity(Context context, int simId);

	public abstract void endMMSConnectivity(Context context, int simId);

	/**
	 * The base ignores simId and asks the system ConnectivityManager directly; a false result
	 * becomes an IOException naming the host address.
	 */
	public void requestRouteToHost(Context context, final int mNetworkType,
			final int hostAddress, int simId) throws IOException {
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final boolean success = connMgr
				.requestRouteToHost(mNetworkType, hostAddress);
		if (!success) {
			throw new IOException("Cannot establish route to proxy "
					+ hostAddress);
		}
	}

	public abstract int getConnectActionCardId(Intent intent);

	public abstract int getCurrentNetCard(Context context);

	public int getCurrentNetCardWithUnknowMotoxt800State(Context context) {
		// Without an override this reports that the card cannot be determined.
		return CARD_UNKNOWN;
	}

	public String[] addSimIdColumnToProjection(SysIdType fromWhere,
			String[] projection) {
		return projection;
	}

	public abstract ArrayList getPhoneCardsList();

	public abstract Object getSmsFragmentText(String text);

	public String getExpandValues(SysIdType fromWhere, Uri contentUri,
			Cursor cursor) {
		// The default expand value here is an empty string, while getExpandValueBySimId defaults
		// to null.
		return "";
	}

	public void setExpandValues(SysIdType fromWhere, Uri contentUri,
			ContentValues values, String numberStr) {
	}

	public String getExpandValueBySimId(SysIdType fromWhere,int simId) {
		return null;
	}

	public boolean doIpcallWithSdk14() {
		return false;
	}

	public abstract ITelephony getDefaultTelephonyService();

	public abstract void listen(DualPhoneStateListener listener, int events);

	public abstract ArrayList getAllPhoneStateListeners();

}
