/*
 * Changes the nickname of the account identified by the Q and T tokens. request() trims the
 * nickname, then checks the network, emptiness and the device clock on the calling thread. If all
 * pass, it runs an asynchronous POST built by UserCenterModifyNickname. Both the early checks and
 * the wrapper's callbacks post to LocalHandler, so IRequestListener is called on the Looper given
 * to the constructor. Success passes no data to the listener, and failures carry an arg1 category,
 * an arg2 error number and an optional message.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IRequestListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterModifyNickname;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

/**
 * 修改昵称
 */
public class ModifyNickname {

    private static final String TAG = "ACCOUNT.ModifyNickname";

    final LocalHandler mHandler;

    private final Context mContext;

    private final IRequestListener mListener;

    private final ClientAuthKey mAuthKey;

    private static final int MSG_REQUEST_SUCCESS = 0;

    private static final int MSG_REQUEST_FAIL = 1;

    /**
     * The looper chooses the thread on which every listener callback runs.
     */
    public ModifyNickname(final Context ctx, final ClientAuthKey authKey,
            final Looper looper, final IRequestListener listener) {

        this.mContext = ctx;
        this.mAuthKey = authKey;
        this.mHandler = new LocalHandler(looper);
        this.mListener = listener;
    }

    /**
     * nickname must be non-null because trim() runs first, and q and t are passed on unchecked.
     * The trimmed value is what gets sent: " Alice " is sent as "Alice", and "   " is rejected as
     * empty with 10002/20015.
     */
    public final void request(final String q, final String t,
            final String nickname) {
        final String nick = nickname.trim();
        if (!NetCheckUtil.isNetworkAvailable(this.mContext)) {
            this.mHandler.obtainMessage(
                    MSG_REQUEST_FAIL,
                    10001,
                    20100)
                    .sendToTarget();

        } else if (TextUtils.isEmpty(nick)) {
            this.mHandler.obtainMessage(
                    MSG_REQUEST_FAIL,
                    10002,
                    20015)
                    .sendToTarget();
        } else if (!DateCheckUtil.isInCertifacateValidTime()) {
            this.mHandler.obtainMessage(
                    MSG_REQUEST_FAIL,
                    10002,
                    20012)
                    .sendToTarget();
        } else {

            // 调用修改昵称Protocol借口
            final UserCenterModifyNickname modifyNickPtl = new UserCenterModifyNickname(
                    this.mContext, this.mAuthKey, q, t, nick);

            // 将修改昵称Protocol转换成异步请求
            final AsyncStringPostRequestWrapper reqTask = new AsyncStringPostRequestWrapper(
                    this.mContext, modifyNickPtl) {

                // 服务器请求异步响应结果
                @Override
                protected void dataArrival(final String responseStr) {

                    // A parsed reply with errno 0 is a success. A parse failure or any non-zero
                    // errno is reported with arg1 10000 and the reply's errno in arg2.
                    final GeneralInfo response = new GeneralInfo();
                    final boolean isValidInfo = response.from(responseStr);
                    if (isValidInfo && response.errno == 0) {
                        mHandler.obtainMessage(MSG_REQUEST_SUCCESS, response)
                                .sendToTarget();
                    } else {
                        final int errno = response != null ? response.errno
                                : 0;
                        // An empty errmsg becomes null, so the listener sees either a real message
                        // or null.
                        final String err = (response != null && !TextUtils
                                .isEmpty(response.errmsg)) ? response.errmsg
                                : null;
                        mHandler.obtainMessage(MSG_REQUEST_FAIL,
                                10000,
                                errno, err).sendToTarget();
                    }
                }

                @Override
                public void exceptionCaught(int errno) {
                    // Transport errors from the wrapper arrive only as an error number and are
                    // reported under arg1 10001 with no message.
                    mHandler.obtainMessage(
                            MSG_REQUEST_FAIL,
                            10001,
                            errno, null).sendToTarget();
                }
            };
            // After execute(), the result reaches the listener only through dataArrival or
            // exceptionCaught.
            reqTask.execute();
        }
    }

    class LocalHandler extends Handler {

        LocalHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case MSG_REQUEST_SUCCESS:
                    mListener.onRequestSuccess();
                    break;
                case MSG_REQUEST_FAIL:
                    // Only a String obj is passed on as the message; a failure posted with null
                    // obj gives the listener a null message.
                    final String err = (msg.obj != null && msg.obj instanceof String) ? (String) msg.obj
                            : null;
                    mListener.onRequestError(msg.arg1, msg.arg2, err);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
