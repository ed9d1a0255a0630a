/*
 * Changes an account password. request() trims the username, then checks the network, empty fields
 * and the device clock on the calling thread. If all pass, it sends an asynchronous POST built by
 * UserCenterModifyPwd. On a successful reply, the response cookies, not the parsed body, go to
 * LocalHandler. The handler pulls the Q and T tokens out of those cookies for onModifyPwdSuccess.
 * All results reach IModifyPwdListener on the Looper given to the constructor.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IModifyPwdListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterModifyPwd;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwd {

    private static final String TAG = "ACCOUNT.ModifyPwd";

    final LocalHandler mHandler;

    private final Context mContext;

    private final IModifyPwdListener mListener;

    private final ClientAuthKey mAuthKey;

    private static final int MSG_REQUEST_SUCCESS = 0;

    private static final int MSG_REQUEST_FAIL = 1;

    /**
     * The looper decides where every IModifyPwdListener callback runs.
     */
    public ModifyPwd(final Context ctx,
                     final ClientAuthKey authKey,
                     final Looper looper,
                     final IModifyPwdListener listener) {

        this.mContext = ctx;
        this.mAuthKey = authKey;
        mHandler = new LocalHandler(looper);
        this.mListener = listener;
    }

    /**
     * u must be non-null, because trim() runs first. The trimmed username is sent, while
     * oldPassword and newPassword are sent untrimmed.
     */
    public final void request(final String u,
            final String oldPassword,
            final String newPassword) {
        final String username = u.trim();

        // Only the first failing check is reported: no network gives 10001/20100, any empty field
        // gives 10002/20015, and a device clock outside the certificate's validity gives
        // 10002/20012.
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {

            mHandler.obtainMessage(MSG_REQUEST_FAIL,
                    10001,
                    20100)
                    .sendToTarget();

        } else if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(newPassword)) {

            mHandler.obtainMessage(MSG_REQUEST_FAIL,
                    10002,
                    20015)
                    .sendToTarget();

        } else if (!DateCheckUtil.isInCertifacateValidTime()) {

            mHandler.obtainMessage(MSG_REQUEST_FAIL,
                    10002,
                    20012)
                    .sendToTarget();

        } else {

            // 调用修改密码Protocol借口
            final UserCenterModifyPwd modifyPwdProtocol = new UserCenterModifyPwd(
                    mContext, mAuthKey, username, oldPassword, newPassword);

            // 将修改密码Protocol转换成异步请求
            final AsyncStringPostRequestWrapper reqTask = new AsyncStringPostRequestWrapper(
                    mContext, modifyPwdProtocol) {

                // 服务器请求异步响应结果
                @Override
                protected void dataArrival(final String responseStr) {

                    // A parsed reply with errno 0 is a success; a parse failure or a non-zero
                    // errno falls into the failure branch.
                    final GeneralInfo response = new GeneralInfo();
                    final boolean isValidInfo = response.from(responseStr);
                    if (isValidInfo && response.errno == 0) {
                        // getCookie() is the wrapper's own method, so it returns the cookies of
                        // this response; the map is posted as obj so the handler can read the new
                        // Q and T.
                        final Map cookies = getCookie();
                        mHandler.obtainMessage(MSG_REQUEST_SUCCESS, cookies)
                                .sendToTarget();
                    } else {
                        final int errno = response != null ? response.errno
                                : 0;
                        // An empty errmsg becomes null, so onModifyPwdError gets either a real
                        // message or null.
                        final String err = (response != null && !TextUtils
                                .isEmpty(response.errmsg)) ? response.errmsg
                                : null;
                        mHandler.obtainMessage(MSG_REQUEST_FAIL,
                                10000,
                                errno, err).sendToTarget();
                    }
                }

                @Override
                public void exceptionCaught(final int errno) {

                    // 通过异常拦截处理
                    mHandler.obtainMessage(MSG_REQUEST_FAIL,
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

                    // A null map or a missing key gives null for that token, so the listener may
                    // get null Q, null T or both; for example, cookies holding only Q yield (Q
                    // value, null).
                    final Map<String, String> maps = (Map<String, String>) (msg.obj);
                    final String qToken = maps != null
                            && maps.containsKey("Q") ? maps
                            .get("Q") : null;
                    final String tToken = maps != null
                            && maps.containsKey("T") ? maps
                            .get("T") : null;
                    mListener.onModifyPwdSuccess(qToken, tToken);
                    break;
                case MSG_REQUEST_FAIL:

                    // Only a String obj is passed on, and any other obj becomes a null message.
                    final String err = (msg.obj != null && msg.obj instanceof String) ? (String) msg.obj
                            : null;
                    mListener.onModifyPwdError(msg.arg1, msg.arg2, err);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
