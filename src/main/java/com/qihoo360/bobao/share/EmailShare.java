/*
 * Opens a chooser for a plain-text email send intent and turns that request's result back into
 * ShareListener callbacks. One shared instance keeps the listener from the most recent share call,
 * so the starting activity must forward its onActivityResult here, and the result goes to
 * whichever listener was set last.
 */
package com.qihoo360.bobao.share;

import android.app.Activity;
import android.content.Intent;

import com.qihoo360.bobao.util.Logger;

public class EmailShare {
	
	static final boolean DEBUG = true;
	private static EmailShare instance;
	public static final int REQUEST_CODE = 10001;
	
	private ShareListener listener;

	private EmailShare() {
		
	}

	public static EmailShare getInstance() {

		if (null == instance) {
			instance = new EmailShare();
		}

		return instance;
	}
	
	/**
	 * Email分享
	 * @param a
	 * @param email 地址
	 * @param title 标题
	 * @param text 内容
	 * @param l
	 */
	public void share(Activity a, String email, String title, String text, ShareListener l){
		
		// The listener is stored before the activity check, so a failed call with a null activity
		// still replaces the previous listener.
		listener = l;
		
		if (null == a){
			throw new IllegalArgumentException("a cannot be null!");
		}
		
		if (null != listener) listener.onStart();
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		
		// The fixed REQUEST_CODE is how onActivityResult later recognises this chooser's result
		// among the activity's other requests.
		a.startActivityForResult(Intent.createChooser(intent, "选择"), REQUEST_CODE);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		Logger.debug("===resultCode===" + resultCode);
		
		switch(requestCode){
		
		case EmailShare.REQUEST_CODE:
			
			// Result codes other than OK or CANCELED produce no callback.
			if (Activity.RESULT_OK == resultCode){
				if (null != listener) listener.onSuccess();
			} 
			else if (Activity.RESULT_CANCELED == resultCode){
				if (null != listener) listener.onCancel();
			}
			
			break;
			
		default:
			break;
		}
	}
}
