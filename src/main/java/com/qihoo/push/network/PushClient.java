/*
 * Holds the push client's connection state in static fields that ReceiveLoop and the check threads
 * share, and drives one PushConnection through connect, receive and stop. A constructor must run
 * first, because it creates connManager, which every static method uses. startService or
 * startAsyncLoop connects through connectWithRetry and then starts a ReceiveLoop thread, which
 * hands incoming records to dispatchMessages for broadcast.
 */
package com.qihoo.push.network;

import com.qihoo.push.protocol.PushRecord;
import com.qihoo.push.util.LogUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PushClient {
    public static final String TAG = "QPushClient";
    private static Thread loopThread;	
	
	public static final boolean debug = true;	
	public static final String version = "1.0.0";
	
	static String registerId;
	static Boolean started;
	static Boolean connected;
	
	/**
	 * Each constructor replaces it and stopService sets it to null, so static calls need a new
	 * PushClient after a stop.
	 */
	static PushConnection connManager;
	
	ReadWriteLock lock;
	
	private Integer timeoutFactor;
	private static String connectTime;
	
	public PushClient(String id, int _timeOutFactor) {
		this.lock = new ReentrantReadWriteLock(false);
		
		registerId = id;
		started = false;
		connected = false;
		this.timeoutFactor = _timeOutFactor;	
		
		connManager = new PushConnection(registerId, this.timeoutFactor);
	}

	public PushClient(String registerId, int timeoutFactor, int protocol) {		
		this(registerId, timeoutFactor);
		// Runs after the chained constructor, so the protocol lands on the PushConnection just
		// created; the cast keeps only the low 16 bits.
		connManager.setProtocol((short)protocol);
		
		// the part of the id after '@', empty if there is none
		final String mid = registerId.indexOf('@') < 0 ? "" : registerId.split("@", -1)[1];
	}
	
	/**
	 * The raw list is cast per element to PushRecord. Each body is logged and then broadcast
	 * through QPushSession in list order.
	 */
	public static void dispatchMessages(String registerId, List messageList) {
		String msg;
		
		for (PushRecord record : (List<PushRecord>) messageList) {
            msg = "one message arrived : " + "ID/" + record.getRecordId() + "  body/" + record.getBody();
            LogUtil.logDebug(TAG, msg);
            
            QPushSession.broadcastPayload(record.getBody());
        }     	 
	}
		
	public static void onConnectionLost(Throwable throwable) {
		LogUtil.logError(TAG, "[connectionLost] : " + throwable);
        LogUtil.logError(TAG, "[connectionLost] : callback connectionLost");
	}
	
	/**
	 * Returns 0 on success or -1 after three failed attempts. Each failure sleeps 10 s, so a full
	 * failure adds about 30 s to PushConnection.connect's own retries. started is set first, so
	 * other threads see the client as running while the attempts go on.
	 */
	public static int connectWithRetry() {
		int ret = 0;
		int count;
		started = true;
		
		for (count = 0; count < 3; count++) {
			try {
				connManager.connect();
				connected = true;					
				connectTime = formatNow();
				
				ret = 0;
				LogUtil.logDebug(TAG, "[connect] : connected successfully!");		
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException ex) {
					 LogUtil.logError(TAG, ex.getMessage());
				}
				
				connected = false;
				continue;
			}
		}
		
		if (count == 3) {
			ret = -1;
			started = false;				
			LogUtil.logError(TAG, "[connect] : connected failed!");			
		}
		
		return ret;
	}	

	public static boolean startAsyncLoop() {
		boolean ret = true;
		
		// Connecting blocks the calling thread. Only reading runs on the new ReceiveLoop thread,
		// which starts only after a successful connect.
		if (connectWithRetry() == -1) {
			ret = false;
			LogUtil.logError(TAG, "[asynStartLoop] : connected failed!");
		} else {
			loopThread = new Thread(new ReceiveLoop());
			loopThread.start();
		}
		
		return ret;
	}
	
    public static boolean isConnected() {
    	return connected;
    }
    
    public static boolean startService() {
		boolean result;
		
		// Refreshes the timeout factor from the current check period before any connect.
		// readPacket later multiplies it into the socket read timeout.
		connManager.setTimeoutFactor(QPushNetwork.getCheckPeriod());
		
		// Unboxing throws if no constructor has set started. When the client is already started,
		// this reports the connected flag instead of reconnecting.
		if (!started) {
			started = true;
			result = true;
			result = result && PushClient.startAsyncLoop();
		} else {
			result = isConnected();
		}		
	
		return result;
    }
    

    protected static String getStatus() {
    	String sret = "";
    	
    	try {
        	sret += "connect: " + connected + "\n";   		
        	sret += "registerId: " + registerId + "\n";
        	sret += "connectTime: " + connectTime + "\n";
        	
        	sret += "environment: " + PushConfig.serverUrl + "\n";        
        	sret += "server: " + PushConnection.getRandomIp()  + "\n";
        	
        	sret += "release: " + false + "\n";
        	sret += "version: " + PushClient.version + "\n";
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    	
    	String msg = "[getStatus] : " + sret;
        LogUtil.logDebug(TAG, msg);
        
    	return sret;
    }
    
    protected static String formatNow() {
    	Date currentTime = new Date();
        return DateFormat.getTimeInstance().format(currentTime);
    }
    
    /**
     * Clearing both flags first makes ReceiveLoop's while test end the loop. Closing the socket
     * also makes a read blocked on it throw, which that loop catches.
     */
    public void stopService() {
        started = false;
        connected = false;

        try {
            connManager.close();
        } catch (IOException e) {
            LogUtil.logDebug(TAG, "[stopPushService] :close success");
        }

        connManager = null;
    }
    
    public Boolean isStarted() {
        return started;
    }   
}
