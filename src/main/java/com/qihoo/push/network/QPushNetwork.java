/*
 * Reacts to connectivity broadcasts by recording whether the device is online, choosing a check
 * period from the network type, and asking QPushSession to connect while a network is up. The
 * networkAvailable flag and the period are static and shared across the process; QPushSession
 * reads the period when it builds a PushClient.
 */
package com.qihoo.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

/**
 * 网络变化的广播接收
 *
 */

public class QPushNetwork extends BroadcastReceiver {
	
	//log tag
	private static final String TAG = "QPushNetwork";

	/** 当前是否连网 **/
	public static boolean networkAvailable = false;

	// 3min connectivity check by default
	private static int checkPeriod = 180;
	
	protected static int getCheckPeriod() {
		return checkPeriod;
	}
	protected static void setCheckPeriod(int checkPeriod) {
		QPushNetwork.checkPeriod = checkPeriod;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
		try {
			networkAvailable = PushUtils.isNetworkAvailable(context);
			LogUtil.logDebug(TAG,"Network available: "+networkAvailable);
	 	 	// wifi:300 sec, 3g: 180 sec, wap: 60 sec
			setCheckPeriod(180);
			// The period was just reset to 180, so losing the network also returns it to 180; wifi
			// takes 300 and skips the wap test, and the wap match ignores case, e.g. CMWAP gives
			// 60.
			if(networkAvailable){
				boolean bWifi = PushUtils.isWifi(context);
				LogUtil.logDebug(TAG,"bWifi: "+bWifi);
				if(bWifi){
					setCheckPeriod(300);
				}
				if(!bWifi) {
					String networkType = PushUtils.getNetworkType(context);
					LogUtil.logDebug(TAG,"networkType: "+networkType);
					if(!TextUtils.isEmpty(networkType) && 
						networkType.toLowerCase().endsWith("wap")){
						setCheckPeriod(60);
					}
				}
				LogUtil.logDebug(TAG,"Call triggerConnect, current check period: "+getCheckPeriod());
				QPushSession.triggerConnect();
			}
		} catch (Exception e) {
			LogUtil.logException(TAG,e);
		}
    }

}
