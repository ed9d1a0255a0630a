/*
 * Captures a snapshot of dual-SIM card data into an Intent and rebuilds a read-only telephony
 * object from it on the receiving side. On the sending side, putIntoIntent wraps each card of a
 * live BaseDualTelephony in a PhoneCardImp, which keeps only the availability flag and the IMSI.
 * It then stores that list as a parcelable list extra. On the receiving side, the Intent
 * constructor reads the same extra back, and each card is rebuilt through CREATOR. Every other
 * telephony or card operation is a stub that calls notSupported and returns 0, false or null.
 */
package com.qihoo360.mobilesafe.dual.byIntent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;
import com.qihoo360.mobilesafe.dual.base.BaseDualTelephony;
import com.qihoo360.mobilesafe.dual.base.DualPhoneStateListener;

import java.util.ArrayList;

/**
 * 
 * 通过Intent来导出BaseDualTelephony信息
 * 
 */
public class BaseDualTelephonyByIntentImp extends BaseDualTelephony{
	/**
	 * When true, every stubbed call throws a RuntimeException. As false, stubs silently return
	 * their default.
	 */
	private static final boolean DEBUG = false;
	/**
	 * The Intent extra key that putToIntent writes and the Intent constructor reads. Both sides
	 * must use this same string.
	 */
	private static final String KEY_PHONE_CARD_LIST = "tpeif_pcl";
	
	/**
	 * Holds PhoneCardImp elements. When built from an Intent, this is exactly what the extra held,
	 * so it is null if the extra is absent.
	 */
	ArrayList mPhoneCardList = null;
	
	/**
	 * Used only by putIntoIntent. Each source card must be a BaseDualPhone, or the cast throws
	 * ClassCastException.
	 */
	private BaseDualTelephonyByIntentImp(BaseDualTelephony baseDualTelephony) {
		ArrayList list = baseDualTelephony.getPhoneCardsList();
		mPhoneCardList = new ArrayList();
		for(Object card : list) {
			mPhoneCardList.add(new BaseDualTelephonyByIntentImp.PhoneCardImp((BaseDualPhone) card));
		}
	}
	
	public BaseDualTelephonyByIntentImp(Intent intent) {
		super();
		
		// Each element is recreated by PhoneCardImp.CREATOR, which reads the fields in the order
		// writeToParcel wrote them.
		mPhoneCardList = intent.getParcelableArrayListExtra(KEY_PHONE_CARD_LIST);
	}

	private static void notSupported() {
		if(DEBUG) {
			throw new RuntimeException("Not supported !");
		}
	}

	/**
	 * Sending-side entry point. It builds a snapshot of the given telephony and writes it into the
	 * same intent, which it returns.
	 */
	public static Intent putIntoIntent(Intent intent, BaseDualTelephony baseDualTelephony) {
		return (new BaseDualTelephonyByIntentImp(baseDualTelephony)).putToIntent(intent);
	}
	
	private Intent putToIntent(Intent intent) {
		intent.putParcelableArrayListExtra(KEY_PHONE_CARD_LIST, mPhoneCardList);
		return intent;
	}
	
	public int beginMMSConnectivity(Context context, int simId) {
		notSupported();
		
		return 0;
	}

	public int getConnectActionCardId(Intent intent) {
		notSupported();
		
		return 0;
	}

	public int getCurrentNetCard(Context context) {
		notSupported();
		
		return 0;
	}


	public Object getSmsFragmentText(String text) {
		notSupported();
		
		return null;
	}


	public void listen(DualPhoneStateListener listener,
			int events) {
		notSupported();
	}

	public boolean setMobileDataState(Context context,
			boolean enable, boolean checkCurrMobileState) {
		notSupported();
		
		return false;
	}

	@Override
	public ArrayList getAllPhoneStateListeners() {
		notSupported();
		
		return null;
	}

	@Override
	public int getCurrentMobileState(Context context) {
		notSupported();
		
		return 0;
	}

	@Override
	public void endMMSConnectivity(Context context, int simId) {
		notSupported();
	}
	
	@Override
	public ArrayList getPhoneCardsList() {
		// Returns a fresh list, so callers that add or remove entries leave the stored list
		// unchanged. The card objects themselves are shared.
		ArrayList arrayList = new ArrayList();
		arrayList.addAll(mPhoneCardList);
		
		return arrayList;
	}

	@Override
	public ITelephony getDefaultTelephonyService() {
		notSupported();
		
		return null;
	}
	
	/**
	 * A parcelable card that carries only availability, stored as 1 or 0, and the IMSI.
	 * isAvailable and getIMSI answer from these fields; every other operation is a stub.
	 */
	public static class PhoneCardImp extends BaseDualPhone implements Parcelable {
		private final int mIsAvailable;
		private final String mImsi;
		
		public PhoneCardImp(BaseDualPhone baseDualPhone) {
			super();
			
			// The boolean is kept as an int so it can travel through writeInt and readInt.
			mIsAvailable = baseDualPhone.isAvailable() ? 1 : 0;
			mImsi = baseDualPhone.getIMSI();
		}

		/**
		 * Reads the int first, then the string, matching writeToParcel. Changing one order without
		 * the other would corrupt both values.
		 */
		public PhoneCardImp(Parcel parcel) {
			super();
			
			mIsAvailable = parcel.readInt();
			mImsi = parcel.readString();
		}

		@Override
		public boolean hangUpCall() throws RemoteException {
			notSupported();
			
			return false;
		}

		@Override
		public void answerRingingCall() throws RemoteException {
			notSupported();
		}

		@Override
		public boolean isRinging() throws RemoteException {
			notSupported();
			
			return false;
		}

		@Override
		public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
			notSupported();
			
			return false;
		}

		@Override
		public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents) {
			notSupported();
			
			return false;
		}

		@Override
		public void listen(PhoneStateListener listener, int events) {
			notSupported();
		}

		@Override
		public String getCardOperator() {
			notSupported();
			
			return null;
		}

		@Override
		public SmsMessageBase[] getSmsMessage(Object[] rawPdus) {
			notSupported();
			
			return null;
		}

		@Override
		public int getDataState() {
			notSupported();
			
			return 0;
		}

		@Override
		public int getPhoneType() {
			notSupported();
			
			return 0;
		}

		@Override
		public boolean hasIccCard() {
			notSupported();
			
			return false;
		}

		@Override
		public void endCall() throws RemoteException {
			notSupported();
		}

		@Override
		public boolean isAvailable() {
			// Any stored value other than 1 reads as unavailable.
			return mIsAvailable == 1;
		}

		@Override
		public int getCallState() throws RemoteException {
			notSupported();
			
			return 0;
		}

		@Override
		public String getIMSI() {			
			return mImsi;
		}

		@Override
		public String getIMEI() {
			notSupported();
			
			return null;
		}

		@Override
		public boolean phoneCall(Context context, String number) {
			notSupported();
			
			return false;
		}

		@Override
		public void silenceRinger() throws RemoteException {
			notSupported();
		}

		@Override
		public ITelephony getTelephonyService() {
			notSupported();
			
			return null;
		}

		@Override
		public int getNetworkType() {
			notSupported();
			
			return 0;
		}

		@Override
		public int getCardState() {
			notSupported();
			
			return 0;
		}

		@Override
		public void dailPhone(Context context, String number) {
			notSupported();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(mIsAvailable);
			out.writeString(mImsi);
		}
	    
	    /**
	     * getParcelableArrayListExtra uses this creator to rebuild each card from the parcel.
	     */
	    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	        public PhoneCardImp createFromParcel(Parcel in) {
	            return new PhoneCardImp(in);
	        }

	        public PhoneCardImp[] newArray(int size) {
	            return new PhoneCardImp[size];
	        }
	    };
	}

}
