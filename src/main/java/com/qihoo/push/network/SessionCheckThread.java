/*
 * Watches the push connection in an endless loop. It reads PushClient.isConnected, sleeps, and
 * reconnects through startAsyncLoop when the connection is down while the network is up, storing
 * the result in QPushSession.registered. The retry wait doubles after each failed reconnect and
 * resets to 4 s after a success.
 */
package com.qihoo.push.network;

import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

class SessionCheckThread extends Thread {
    @Override
    public void run() {
    	boolean bFirstTime = true;
    	// The starting wait is 4 s plus QPushSession.randDelay milliseconds.
    	int sleepTime =  4 * 1000 + QPushSession.randDelay;

        try {
        do {
	        try {
	        	QPushSession.registered = PushClient.isConnected();	        	
	            
	            String msg = "ts: " + PushUtils.getTimestamp() + ", bConnectStatus/check/init: " + QPushSession.registered + "///" + QPushNetwork.networkAvailable;
                LogUtil.logDebug("QPushSession", msg);
                
	            if (bFirstTime) {
                    bFirstTime = false;

                    Thread.sleep(sleepTime);
	            } else {	            	
	            	// When connected or offline, the thread checks again in 8 minutes; otherwise
	            	// it uses the backoff wait.
	            	if (QPushSession.registered || (!QPushNetwork.networkAvailable)) {
	            		Thread.sleep(480 * 1000);
	            	} else {
	            		Thread.sleep(sleepTime);
	            	}
	            }

	            QPushSession.registered = PushClient.isConnected();	            

	            if (!QPushSession.registered && QPushNetwork.networkAvailable) {
	                QPushSession.registered = PushClient.startAsyncLoop();
	                
	                if (QPushSession.registered) {
			            String msg1 = "ts: " + PushUtils.getTimestamp() + ", bRegistered/check/retry: " + QPushSession.registered;
	                    LogUtil.logDebug("QPushSession", msg1);
	                    sleepTime = 4 * 1000;
	                } else {
	                	// Doubling from the start value, with randDelay at 1000 for example, gives
	                	// waits of 5, 10 and 20 s. The failure also asks for a fresh server list.
	                	sleepTime *= 2;	                	
	                	PushConnection.refreshIpList();
	                }
	            }
	        } catch (Exception e) {
	        	QPushSession.registered = false;
	            LogUtil.logException("QPushSession", e);
	        }
        } while (true);
        } finally {
        	// This runs only when an Error leaves the loop, because the inner catch takes every
        	// Exception and the loop has no other exit.
        	QPushSession.initialized = false;
        }
    }
}
