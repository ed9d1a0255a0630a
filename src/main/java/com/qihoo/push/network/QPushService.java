/*
 * Runs the push background service: on creation it registers the push-message and connectivity
 * receivers, loads the app id, package name and register id, and starts a QPushSession.
 * onStartCommand launches a network check thread for the checkStatus action. onDestroy unregisters
 * both receivers and starts the service again.
 */
package com.qihoo.push.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

/**
 * 推送后台服务，注册广播接收器并初始化推送会话，销毁后重新启动自身
 */
public class QPushService extends Service {
	
	//log tag
	private static final String TAG="QPushService";
	
	/**
	 * Counts onCreate calls in this process and appears only in the creation log.
	 */
	private static int startNum = 0;
	
	private PushClient connection = null;
	
	private QPushNetwork networkReceiver = null;
	
	QPushReceiver receiver = null;
	
	private static String appId;
	
	private static String packageName;
	
	private static String registerId;
	
	public static Service serviceInstance = null;
	
    /**
     * 创建推送会话并初始化
     */
    public static void bindRemoteService(Context context) {
    	LogUtil.logDebug(TAG,"Bind remote service...");
    	QPushSession session  = new QPushSession(context);
    	session.initialize();
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug(TAG,"Create local service at "+PushUtils.getCurrentTimeString()+", startNum: "+(++startNum));
		
		//register action message
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.qihoo.push.action.notify");
	    filter.addAction("com.qihoo.push.action.local");
	    // Each receiver object is kept in a field so onDestroy can unregister the same instance; a
	    // receiver left registered when the service dies is reported by the system as leaked.
	    if(receiver==null){
	    	receiver = new QPushReceiver();
	    }
	    this.registerReceiver(receiver, filter);
	    
	    //register receiver
	    IntentFilter filter2 = new IntentFilter();
	    filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    if(networkReceiver==null){
	    	networkReceiver = new QPushNetwork();
	    }
	    this.registerReceiver(networkReceiver, filter2);
	    
	    appId = PushUtils.getMetaData(QPushService.this, "QHPUSH_APPID");
	    packageName = PushUtils.getPackageName(QPushService.this);
	    registerId = PushUtils.getRegisterId(QPushService.this, appId, packageName);
        
        // Runs after both receivers are registered, so payloads the session broadcasts already
        // find QPushReceiver listening.
        bindRemoteService(this);
	}
	
	@Override
	public void onDestroy() {
		LogUtil.logWarn(TAG,"onDestory");
		super.onDestroy();
		if(networkReceiver!=null){
			this.unregisterReceiver(networkReceiver);
		}
		if(receiver!=null){
			this.unregisterReceiver(receiver);
		}
		/** 重新启动 **/
		LogUtil.logDebug(TAG," Retry to start local service...");
	 	// Because the restart is issued from onDestroy, any stop or teardown that reaches
	 	// onDestroy is followed by a fresh onCreate.
	 	this.startService(new Intent(QPushService.this,QPushService.class));
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags,int startId) {
		if(intent!=null){
			String action = intent.getAction();
			LogUtil.logDebug(TAG,"Command action: "+action);
			if("checkStatus".equals(action)){
				new NetworkCheckThread(QPushService.this).start();
			}
		}else{
			LogUtil.logDebug(TAG,"The intent is empty.");
		}
        // START_STICKY asks the system to recreate the service after it is killed, and such a
        // restart can deliver a null intent, which the else branch handles.
        return START_STICKY;
    }
	

}
