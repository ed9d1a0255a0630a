/*
 * Manages one TCP socket to a push server. It picks an address from a server list fetched over
 * HTTP, opens the socket, and writes a login PushMessage whose headers depend on the protocol
 * number. readPacket and the send methods reuse the reader and writer that connect creates, so
 * connect must succeed first. The server list, its refresh time and the user id are static and
 * shared by all instances.
 */
package com.qihoo.push.network;

import android.util.Base64;

import com.qihoo.push.protocol.PushMessage;
import com.qihoo.push.protocol.PushMessageReader;
import com.qihoo.push.protocol.PushMessageWriter;
import com.qihoo.push.util.CipherUtil;
import com.qihoo.push.util.HttpFetcher;
import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.RsaCipher;
import com.qihoo360.bobao.util.Crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;
import java.util.UUID;

public class PushConnection {
	private static final String TAG = "QPushConnManager";

    private static final String defaultServer = System.getProperty("qhpush.host", "203.0.113.10"); 
	
    /**
     * Holds the lines of the last HTTP response from PushConfig.serverUrl; it stays null until a
     * fetch runs.
     */
    private static String[] ipList = null;
    
    /**
     * Seconds since the epoch of the last fetch attempt. Only one fetch is allowed per 12 hours.
     */
    private static long lastIpRefresh = 0;
    
    private Socket socket;	
    
	private static String userId;	
	private short protocol;
	private int timeoutFactor;
	private long timestampMs;	
	
	private PushMessageReader reader;
	private PushMessageWriter writer;
	
	/**
	 * Returns a random list entry, or the default server when no list is loaded. An entry may end
	 * in a :port suffix, which connect splits off.
	 */
	public static String getRandomIp() {		
		if (ipList == null) {
			refreshIpList();
		}
		if (ipList == null) {
			return defaultServer;
		}
		
		Random rand = new Random();
		int i = rand.nextInt(ipList.length);
		LogUtil.logDebug(TAG, "getRandomIp : ipList[i]");		
		
		return ipList[i];     
    }

	public static void refreshIpList() {
		if (QPushNetwork.networkAvailable) {		
			long ts = System.currentTimeMillis() / 1000;
			// The time is stamped before fetching, so a failed fetch still blocks the next try.
			// Example: a fetch at ts 1000 allows another only once ts exceeds 44200.
			if (ts - lastIpRefresh > 12 * 3600) {
				lastIpRefresh = ts;				
		
				String ipStr = HttpFetcher.get(PushConfig.serverUrl);			
				ipList = ipStr.split("\n");
			}
		}
	}
	
	/**
	 * Overwrites the static userId, so the most recently created instance sets the id that every
	 * instance sends.
	 */
	public PushConnection(String userId, int timeoutFactor) {
		PushConnection.userId = userId;
		this.timeoutFactor = timeoutFactor;
	}
	
	public void setProtocol(short protocol) {
		this.protocol = protocol;
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * Makes at most eight attempts: the first address, five more random picks, one pick after
	 * calling refreshIpList, and then the default server on port 80. A failure there is rethrown
	 * to the caller. Seven 5 s waits fall between the attempts.
	 */
	public void connect() throws Exception {
		Boolean byIp = false;		
		String remoteServer = PushConnection.getRandomIp();
		String ip = null;
		String port = "80";
		
	    int retry = 0;
	    
		while (true) {
			try {				
				if (byIp) {
					port = "80";
					ip = this.defaultServer;
				} else {
					// A host:port entry is split at the colon. Any other form, including an
					// address with several colons, is used whole with port 80.
					String[] data = remoteServer.split(":");
					if (data.length == 2) {
						ip = data[0];
						port = data[1];
					} else {
						ip = remoteServer;
						port = "80";
					}
				}
				
				// Closes the socket left from an earlier attempt or connection before opening a
				// new one.
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ignored) {
					}
				}
				socket = new Socket(ip, Integer.parseInt(port));
								
				InputStream is = socket.getInputStream();
				reader = new PushMessageReader(is, this.protocol);

				OutputStream os = socket.getOutputStream();
				writer = new PushMessageWriter(os);

				PushMessage message = new PushMessage(this.protocol);
				
				String t = Integer.toString(this.timeoutFactor);
										
				// Kept in a field as well as sent as the ts header; protocols 2 and 4 also mix it
				// into the signature.
				this.timestampMs = System.currentTimeMillis();
				String ts = Long.toString(timestampMs);
				
				// Protocol 3 sends the user id in a plain header, and protocols 2 and 4 send it
				// only encrypted. Any other value adds no headers here.
				switch(this.protocol) {
				case 3:
					message.putHeader("t", t);	
					message.putHeader("u", userId);		
					message.putHeader("ts", ts);				
					break;
				case 2:
				case 4:					
					String n = (UUID.randomUUID()).toString();
					
					// The session key is the first 8 characters of a random UUID string. It is
					// RSA-encrypted and Base64-encoded into header r.
					String desKey = (UUID.randomUUID()).toString().substring(0,8);	
															
					byte[] encryptedDesKey = RsaCipher.encrypt(desKey.getBytes());
					// Base64.DEFAULT breaks output into lines, so the newlines are removed to keep
					// the header value on one line.
					String r = new String(Base64.encode(encryptedDesKey, Base64.DEFAULT)).replace("\n", "");																					
					
					// The signature is the MD5 hex of the nonce, timeout and timestamp joined with
					// their header names, for example n<uuid>t30ts<ms>. The user id travels only
					// inside the encrypted s header.
					String rawSign = "n" + n + "t" + t + "ts" + ts;					
					String s = Crypto.md5HexOfString(rawSign);					
					String plainStream = "user=" + userId + "&" + "sign=" + s;					
					// Encrypted with CipherUtil under the session key bytes, then Base64-encoded
					// into header s.
					byte[] encryptedPlainStream = CipherUtil.encrypt(plainStream.getBytes(), desKey.getBytes());					
					String ss = new String(Base64.encode(encryptedPlainStream, Base64.DEFAULT)).replace("\n", "");
					
					message.putHeader("t", t);					
					message.putHeader("n", n);					
					message.putHeader("ts", ts);
					message.putHeader("s", ss);
					message.putHeader("r", r);					
					
					break;
				}
				
				writer.write(message);
				break;
			} catch (Exception e) {
				if (byIp) {
					throw e;
				} else {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					// after repeated failures, refresh the list once, then fall back to the default server
					if (retry < 5) {
						remoteServer = PushConnection.getRandomIp();
						byIp = false;						
					} else if (retry == 5) {
						byIp = false;						
						refreshIpList();
						remoteServer = PushConnection.getRandomIp();
					} else {
						byIp = true;
					}					
					
					retry += 1;
					continue;
				}
			}
		}
	}
	
	public PushMessage readPacket() throws IOException {
		// The timeout is set before each read, so a change from setTimeoutFactor applies on the
		// next read. For example, a factor of 60 gives 90 000 ms.
		socket.setSoTimeout(this.timeoutFactor * 1500);

		return reader.readMessage();
	}
	
	public void sendHeartbeat() throws IOException {
		// A heartbeat is a PushMessage with no headers added.
		PushMessage heartbeat = new PushMessage(this.protocol);
		writer.write(heartbeat);
	}
  
	public void sendAck(int no) throws IOException {
		PushMessage ack = new PushMessage(this.protocol);
		// Puts the number in header t, the same header name that the login uses for the timeout
		// factor.
		ack.putHeader("t", Integer.toString(no));
		writer.write(ack);
	}
	
	/**
	 * Affects both the t header of the next login and the read timeout of the next readPacket.
	 */
	public void setTimeoutFactor(int timeoutFactor) {
		this.timeoutFactor = timeoutFactor;
	}
}
