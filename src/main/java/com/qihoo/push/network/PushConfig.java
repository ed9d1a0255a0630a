/*
 * Keeps static push settings: the server host, the server-list URL built from it, and a device id
 * and a retry count stored for callers.
 */
package com.qihoo.push.network;

public class PushConfig {
    public static final String PRODUCT = "openapi";
    /**
     * Read from the qhpush.host system property, with a built-in fallback when the property is not
     * set.
     */
    public static final String serverHost = System.getProperty("qhpush.host", "203.0.113.20");
    /**
     * Built during class initialization, so serverHost must stay declared above this field or the
     * host would still be null.
     */
    protected static final String serverUrl = PushConfig.buildServerUrl();    
    
    private static String deviceId = "";
    private static int retryCount = 0;
          
    public static void setDeviceId(String _deviceId) {
    	deviceId = _deviceId;
    }
    
    private static String buildServerUrl() {    	
    	return "http://" + PushConfig.serverHost + "/?product=" + PRODUCT + "&version=1";
    }
    
    public static String getDeviceId() {
    	return deviceId;
    }
    
    public static int getRetryCount() {
		return retryCount;
	}

	public static void setRetryCount(int retryCount) {
		PushConfig.retryCount = retryCount;
	}
}
