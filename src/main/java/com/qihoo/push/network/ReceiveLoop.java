/*
 * Reads packets in a loop on its own thread while PushClient.started holds, passes any records to
 * PushClient.dispatchMessages, and answers every packet with a heartbeat. Any exception clears
 * both flags, which ends the loop, so a new startAsyncLoop is needed to resume.
 */
package com.qihoo.push.network;

import com.qihoo.push.util.LogUtil;

import java.util.List;

class ReceiveLoop implements Runnable {
    public void run() {
        while (PushClient.started) {
            try {
                if (PushClient.connected) {
                    List records = PushClient.connManager.readPacket().getRecords();

                    if (!records.isEmpty()) {
                    	PushClient.dispatchMessages(PushClient.registerId, records);
                    	PushClient.connManager.sendHeartbeat();
                    } else {
                    	PushClient.connManager.sendHeartbeat();
                        LogUtil.logDebug(PushClient.TAG, "[asynStartLoop] : Heartbeat packet arrived");
                    }
                } 
                
            } catch (Exception ex) {
            	PushClient.started  = false;
            	PushClient.connected = false;
                LogUtil.logError(PushClient.TAG, "asynStartLoop : " + ex.getMessage());
            }
        }
    }
}
