/*
 * Fetches a captcha image in the background and hands the result to a listener on the thread of
 * the supplied Looper. getCaptcha builds a UserCenterCaptcha request and sends it through an
 * asynchronous POST wrapper. Both the success and failure callbacks post a message to
 * LocalHandler, which then calls the matching listener method.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.auth.i.ICaptchaListener;
import com.qihoo360.accounts.api.auth.model.CaptchaData;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterCaptcha;
import com.qihoo360.accounts.api.http.p.AsyncBytesPostRequestWrapper;

import java.util.ArrayList;

public class Captcha {
	private static final int MSG_CAPTCHA_FAIL = 1;
	private static final int MSG_CAPTCHA_SUCCESS = 0;

	private static final String TAG = "ACCOUNT.Captcha";
	private final ClientAuthKey mAuthKey;
	private final Context mContext;
	private final ICaptchaListener mListener;
	final LocalHandler mHandler;

	public Captcha(Context context, ClientAuthKey authkey, Looper looper,
			ICaptchaListener l) {
		this.mContext = context;
		this.mAuthKey = authkey;
		this.mHandler = new LocalHandler(looper);
		this.mListener = l;
	}

	public final void getCaptcha() {
		UserCenterCaptcha captcha = new UserCenterCaptcha(this.mContext,
				this.mAuthKey);
		ArrayList<String> headNames = new ArrayList<String>();
		// Asks the wrapper to keep the "sc" response header, which dataArrival stores in
		// CaptchaData.sc next to the image bytes.
		headNames.add("sc");

		AsyncBytesPostRequestWrapper request = new AsyncBytesPostRequestWrapper(
				this.mContext, null, captcha, headNames) {
			protected void dataArrival(byte[] result) {
				CaptchaData data = new CaptchaData();
				data.bytes = result;
				data.sc = ((String) getResponseHeaders().get("sc"));
				Captcha.this.mHandler
						.obtainMessage(MSG_CAPTCHA_SUCCESS, data).sendToTarget();
			}

			public void exceptionCaught(int code) {
				// arg1 is set to 10000 and arg2 carries the request's error code. The handler
				// passes only arg2 to the listener.
				Captcha.this.mHandler.obtainMessage(MSG_CAPTCHA_FAIL,
						10000, code).sendToTarget();
			}
		};
		request.execute(new Void[0]);
	}

	/**
	 * Runs on the Looper given to the constructor, so the listener is always called on that
	 * thread, whatever thread the request calls back from.
	 */
	class LocalHandler extends Handler {
		LocalHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CAPTCHA_SUCCESS:
				Captcha.this.mListener
						.onCaptchaSuccess((CaptchaData) msg.obj);
				break;
			case MSG_CAPTCHA_FAIL:
				Captcha.this.mListener
						.onCaptchaError(msg.arg2);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
