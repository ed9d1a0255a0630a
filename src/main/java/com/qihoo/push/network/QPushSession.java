/*
 * Keeps the process-wide push session state in static fields and starts the connection to the push
 * server. initialize() must run first: it loads the app id, package name and register id, builds
 * the PushClient and starts the registration thread once. triggerConnect, called on network
 * changes, then restarts the client when needed, and broadcastPayload hands received payloads to
 * this app's QPushReceiver.
 */
package com.qihoo.push.network;

import android.content.Context;
import android.content.Intent;

import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

import java.util.Date;

public class QPushSession {
	
	private static final String TAG = "QPushSession";
    
	private static String appId = "";
			
	static int randDelay = 0;
	
	private static String packageName = "";
	
	private static String registerId = "";
	
	private static Context appContext = null;
	
    static boolean registered = false;
    
    private static QPushSession instance = null;
    
    private static PushClient connection = null;
    
    private static long lastCheckTime = 0l;
    
    //会话是否已经初始化
    static boolean initialized = false;
    
    public QPushSession(Context appContext) {
    	// Writes the static context and instance, so each new session replaces the previous one
    	// for every static caller.
    	this.appContext = appContext;
    	registered = false;
    	instance = this;
    }
    
    // 将payload广播给本应用的接收器
    public static void broadcastPayload(String payload) {
    	Intent i = new Intent();  
        i.setAction("com.qihoo.push.action.notify");
        i.setPackage(packageName);

    	// targetPack equals the package the intent is limited to, which passes QPushReceiver's
    	// package check; both packageName and appContext are set only by initialize() and the
    	// constructor.
    	i.putExtra("targetPack", packageName);
    	i.putExtra("payload", payload);

    	appContext.sendBroadcast(i);
    }

    private boolean isRegistered() {
        return registered;
    }
    
    // try to connect to channel server periodically
    public static void triggerConnect() {
    	long currentTime = (new Date()).getTime();
    	// lastCheckTime is updated on every call, even skipped ones, so calls under 5000 ms apart
    	// keep deferring the work, e.g. calls 3000 and 6000 ms after a run are both skipped.
    	if ( currentTime - lastCheckTime >= 5000l ){
    		if ( connection == null ) {
    			connection = new PushClient( registerId + "@" + appId, QPushNetwork.getCheckPeriod(),3);
    		}
			if (connection.isStarted() == false) {
				registered = PushClient.startService();
			}

    		if(initialized==false){
    			PushConnection.refreshIpList();
    			PushClient.startService();
    		}
    	}
    	lastCheckTime = currentTime;
        return;
    }
    
    private static void startRegisterThread() {
    	new SessionCheckThread().start();
    }
    
 
    
    /**
     * 进行初始化
     */
    public void initialize() {
    	this.appId = PushUtils.getMetaData(appContext, "QHPUSH_APPID");
    	
        try {
            // randDelay is the app id modulo 1000, e.g. 10023 gives 23; a non-numeric app id is
            // logged and randDelay keeps its earlier value.
            randDelay = (int)(Long.parseLong(appId)%1000);
        } catch ( Exception e ) {
            LogUtil.logException(TAG,e);
        }
        
        this.packageName = PushUtils.getPackageName(appContext);
        this.registerId = PushUtils.getRegisterId(appContext, appId, packageName);
        connection = new PushClient( registerId + "@" + appId, QPushNetwork.getCheckPeriod(), 3);

        LogUtil.logDebug(TAG,"registerId: "+registerId+", randDelay: "+randDelay);
        
    	// initialized is static, so the registration thread starts at most once per process even
    	// when initialize runs again.
    	if(initialized==false){
    		startRegisterThread();
    		initialized=true;
    	}
    }
	
}
