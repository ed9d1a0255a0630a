/*
 * Handler for QihooServiceManagerService: message code 1 carries a package name in obj and starts
 * server-side auth of that client; other codes are dropped.
 */
package com.qihoo360.accounts.sso.svc.impl;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	
	final QihooServiceManagerService owner;
	
	MessageHandler(QihooServiceManagerService ssvc) {
		super();
		owner = ssvc;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String packageName = (String) msg.obj;
			owner.handleAuthClientByServer(packageName);
			break;
		default:
			break;
		}
	}
}
