/*
 * Opens a socket to the push server, sends a login frame, then reads frames and writes
 * acknowledgements and heartbeats over it. open must run first, since it creates the socket, the
 * reader and the writer that the other calls use. The protocol version goes into the reader and
 * into every outgoing frame. setVersion and setHost must therefore be called before open.
 */
package com.qihoo.connection;

import com.qihoo.connection.message.Message2;
import com.qihoo.connection.message.MessageReader;
import com.qihoo.connection.message.MessageWriter;

import java.io.IOException;
import java.net.Socket;

/**
 * The socket of the app's own push: logs in and reads and writes Message2 frames
 * (after com.qihoo.push.network.PushConnection).
 */
public class MessageConnection {
	// The JVM setting qhpush.host points the default server elsewhere.
	private final String defaultServer = System.getProperty("qhpush.host", "203.0.113.10");

	private String appId;
	private int keepAlive;
	private short version = 3;
	private String host;

	/**
	 * These stay null until open runs, so receive, acknowledge or sendHeartbeat before open throw
	 * NullPointerException.
	 */
	private Socket socket;
	private MessageReader reader;
	private MessageWriter writer;

	public MessageConnection(String appId, int keepAlive) {
		this.appId = appId;
		this.keepAlive = keepAlive;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setHost(String host) {
		this.host = host;
	}

	// Connects to "ip[:port]", the default server when null, and logs in.
	public void open(String address) throws Exception {
		String[] data = (address == null ? defaultServer : address).split(":");
		// Only an exact "host:port" split into two parts gives a port; any other form connects on
		// port 80.
		socket = new Socket(data[0], data.length == 2 ? Integer.parseInt(data[1]) : 80);
		reader = new MessageReader(socket.getInputStream(), version);
		writer = new MessageWriter(socket.getOutputStream());

		// The login frame is written as soon as the streams exist. No reply is read here; the
		// server's answer comes through receive.
		Message2 login = command(Message2.CMD_LOGIN);
		login.putParam("u", appId);
		login.putParam("h", host);
		login.putParam("t", Integer.toString(keepAlive));
		login.putParam("ts", Long.toString(System.currentTimeMillis()));
		writer.write(login);
	}

	public void close() throws IOException {
		if (socket != null) socket.close(); // null until open connects
	}

	public Message2 receive(int timeoutSeconds) throws IOException {
		// The timeout is given in seconds, so 30 becomes 30000 ms. A read that waits longer throws
		// SocketTimeoutException, and 0 waits without limit.
		socket.setSoTimeout(timeoutSeconds * 1000);
		return reader.readMessage();
	}

	public void acknowledge(String ack) throws IOException {
		Message2 message = command(Message2.CMD_ACK);
		message.putParam("ack", ack);
		writer.write(message);
	}

	public void sendHeartbeat() throws IOException {
		writer.write(command(Message2.CMD_HEARTBEAT));
	}

	/**
	 * Every outgoing frame carries its command code as the decimal string "op".
	 */
	private Message2 command(short op) {
		Message2 message = new Message2(version);
		message.putParam("op", String.valueOf(op));
		return message;
	}
}
