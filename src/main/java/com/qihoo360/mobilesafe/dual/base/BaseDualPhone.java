/*
 * Abstract per-card phone handle whose index field selects the SIM slot. Subclasses supply
 * availability, card and data state, messaging, IMEI, IMSI, calling and call control through
 * ITelephony; the base implements only SIM serial and country lookups through the default
 * TelephonyManager from DualMainEntry's application context, plus call forwarding routed to
 * phoneCall.
 */
package com.qihoo360.mobilesafe.dual.base;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.qihoo360.mobilesafe.dual.DualMainEntry;

import java.util.ArrayList;

public abstract class BaseDualPhone {

	/**
	 * Card slot of this handle; in the base class only getSimSerialNumber reads it.
	 */
	protected int index;

	public abstract boolean isAvailable();

	public abstract boolean hasIccCard();

	public abstract int getPhoneType();

	public abstract int getCardState();

	public abstract boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent);

	public abstract boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList parts, ArrayList sentIntents,
			ArrayList deliveryIntents);

	public String getSimSerialNumber() {
		// Only card 0 is read from the system TelephonyManager; any other index gets an empty
		// string rather than null.
		if (index == 0) {
			return ((TelephonyManager) DualMainEntry.getAppContext()
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimSerialNumber();
		}
		return "";

	}
	
	public abstract String getIMEI();

	public abstract int getDataState();

	public abstract String getCardOperator();

	/**
	 * 获取当前注册网络的ISO国家码。 注意：仅当用户已在网络注册后有效。 在CDMA网络中结果也许不可靠。
	 */
	public String getNetworkCountryIso() {
		// Uses the default TelephonyManager whatever the index is, so both card handles return the
		// same value unless overridden.
		return ((TelephonyManager) DualMainEntry.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkCountryIso();
	}

	public abstract int getNetworkType();

	/**
	 * Returns the ISO country code equivalent for the SIM provider's country
	 * code.
	 */
	public String getSimCountryIso() {
		return ((TelephonyManager) DualMainEntry.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimCountryIso();
	}

	public abstract String getIMSI();

	public abstract boolean phoneCall(Context context, String number);

    public boolean phoneCallForwarding(Context context, final String number){
        // Forwarding calls go through the plain phoneCall path unless a subclass overrides this.
        return phoneCall(context, number);
    }

    public abstract ITelephony getTelephonyService();

    public abstract SmsMessageBase[] getSmsMessage(Object[] pdus);

    public abstract boolean isRinging() throws RemoteException;

	public abstract void answerRingingCall() throws RemoteException;

	public abstract int getCallState() throws RemoteException;

	public abstract boolean hangUpCall() throws RemoteException;

	public abstract void silenceRinger() throws RemoteException;

	public abstract void listen(PhoneStateListener listener,
			int listenFlag);

	public abstract void dailPhone(Context context, String mPhoneNumber);

	public abstract void endCall() throws RemoteException;


}
