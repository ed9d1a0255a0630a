/*
 * Registers an account by email and password and delivers each outcome to an IRegisterListener on
 * the looper given to the constructor. register and registerNeedActiveEmail both use
 * getUserCenterRegister, which validates input and, on a failed check, posts the failure itself
 * and returns null so no request goes out. Each reply is parsed in an anonymous
 * AsyncStringPostRequestWrapper that maps it to a message code with arguments.
 * LocalHandler.handleMessage then turns that message into the matching listener call. The
 * activation variant needs the listener to also be an IEmailRegisterListener, because its success
 * message is delivered through a cast to that type.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IEmailRegisterListener;
import com.qihoo360.accounts.api.auth.i.IRegisterListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.CaptchaInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRegister;
import com.qihoo360.accounts.api.auth.p.model.EmailActiveRegisterInfo;
import com.qihoo360.accounts.api.auth.p.model.RegisterInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.Map;

public class EmailRegister {

    private final static String TAG = "ACCOUNT.EmailRegister";

    /**
     * Message codes for LocalHandler; in failure messages arg1 holds the error type (10000 with a
     * server errno, 10001 with a transport code or no network, 10002 for local checks) and arg2
     * the code.
     */
    private final static int MSG_REGISTER_SUCCESS = 0;
    private final static int MSG_REGISTER_FAIL = 1;
    private final static int MSG_REGISTER_NEED_ACTIVE_EMAIL = 2;
    private final static int MSG_REGISTER_NEED_CAPTCHA = 11;
    private final static int MSG_LOGIN_WRONG_CAPTCHA = 12;

    private final Context mContext;
    private final ClientAuthKey mAuthKey;

    /**
     * Every result is posted through this handler, so listener callbacks run on the constructor's
     * looper whichever thread posts them.
     */
    final LocalHandler mHandler;

    /**
     * Must be non-null: handleMessage calls it without a check.
     */
    private IRegisterListener mListener;

    public EmailRegister(Context context, ClientAuthKey clientAuthKey,
            Looper looper, IRegisterListener listener) {
        mContext = context;
        mAuthKey = clientAuthKey;
        mHandler = new LocalHandler(looper);
        mListener = listener;
    }

    /**
     * 注册
     *
     * @param email 注册邮箱
     * @param password 密码
     * @param captchaId 验证码ID，非必须
     * @param captchaCode 验证码内容，非必须
     */
    final public void register(final String email, final String password,
            final String captchaId, final String captchaCode) {
        final String emailVal = email.trim();
        UserCenterRegister register = getUserCenterRegister(emailVal,
                password, captchaId, captchaCode, false);
        // A null request means a failure message was already posted, so nothing more is done.
        if (register != null) {
            new AsyncStringPostRequestWrapper(mContext, register) {

                @Override
                protected void dataArrival(String value) {
                    RegisterInfo registerInfo = new RegisterInfo();
                    // Success needs a parsed reply with errno 0, non-empty Q and T cookies and a
                    // non-empty qid; a missing piece posts MSG_REGISTER_FAIL with (10002, 20002).
                    if (registerInfo.from(value) && (registerInfo.errno == 0)) {
                        Map<String, String> cookie = getCookie();
                        String qToken = (cookie != null && cookie.containsKey("Q")) ? cookie
                                .get("Q") : "";
                        String tToken = (cookie != null && cookie.containsKey("T")) ? cookie
                                .get("T") : "";

                        if (TextUtils.isEmpty(qToken)
                                || TextUtils.isEmpty(tToken)) {
                            mHandler.obtainMessage(MSG_REGISTER_FAIL, 10002,
                                    20002, null).sendToTarget();
                        } else if (registerInfo.data == null || TextUtils.isEmpty(registerInfo.data.qid)) {
                            mHandler.obtainMessage(MSG_REGISTER_FAIL, 10002,
                                    20002, null).sendToTarget();
                        } else {
                            // The token joins the reply's data block with the cookie tokens; u is
                            // the trimmed email the user entered, not a reply field.
                            String qid = registerInfo.data.qid;
                            UserTokenInfo tokenInfo = new UserTokenInfo();
                            tokenInfo.u = emailVal;
                            tokenInfo.mUsername = registerInfo.data.username;
                            tokenInfo.mLoginEmail = registerInfo.data.loginemail;
                            tokenInfo.qid = qid;
                            tokenInfo.q = qToken;
                            tokenInfo.t = tToken;
                            tokenInfo.mNickname = registerInfo.data.nickname;
                            tokenInfo.mAvatorFlag = (0 != registerInfo.data.headFlag);
                            tokenInfo.mAvatorUrl = registerInfo.data.headPic;
                            tokenInfo.orgInfo = registerInfo.data.orgInfo;
                            mHandler.obtainMessage(MSG_REGISTER_SUCCESS, tokenInfo)
                                    .sendToTarget();
                        }
                    } else if (emailVal != null
                            && (registerInfo != null && registerInfo.errno == 5010)) {
                        // errno 5010 asks for a captcha; the message has no arguments, so the
                        // listener only gets onRegNeedCaptcha.
                        mHandler.obtainMessage(MSG_REGISTER_NEED_CAPTCHA).sendToTarget();
                    } else if (emailVal != null
                            && (registerInfo != null && registerInfo.errno == 5011)) {
                        // errno 5011 means the captcha was wrong; it goes out as type 10000 with
                        // the errno and server message.
                        mHandler.obtainMessage(MSG_LOGIN_WRONG_CAPTCHA, 10000,
                                registerInfo.errno, registerInfo.errmsg).sendToTarget();
                    } else {
                        // Everything else, including a reply that failed to parse, is reported as
                        // type 10000 with the parsed errno and an errmsg that defaults to "".
                        int errno = 0;
                        String errmsg = "";
                        if (emailVal != null && registerInfo != null) {
                            errno = registerInfo.errno;
                        }
                        if (emailVal != null && registerInfo != null
                                && !TextUtils.isEmpty(registerInfo.errmsg)) {
                            errmsg = registerInfo.errmsg;
                        }
                        mHandler.obtainMessage(MSG_REGISTER_FAIL, 10000,
                                errno, errmsg).sendToTarget();
                    }
                }

                @Override
                public void exceptionCaught(int errCode) {
                    // Transport failures are reported as type 10001 with the wrapper's code and no
                    // message.
                    mHandler.obtainMessage(MSG_REGISTER_FAIL, 10001, errCode,
                            null).sendToTarget();
                }

            }.execute();
        }
    }

    /**
     * Validates in order network, empty email or password, certificate time; the first failure
     * posts MSG_REGISTER_FAIL with no message object and returns null, otherwise the built request
     * is returned.
     */
    private final UserCenterRegister getUserCenterRegister(String email,
            String password, String captchaId, String captchaCode, boolean active) {
        UserCenterRegister register = null;
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            mHandler.obtainMessage(MSG_REGISTER_FAIL, 10001,
                    20100).sendToTarget();
        } else if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            mHandler.obtainMessage(MSG_REGISTER_FAIL, 10002,
                    20015).sendToTarget();
        } else if (!DateCheckUtil.isInCertifacateValidTime()) {
            mHandler.obtainMessage(MSG_REGISTER_FAIL, 10002,
                    20012).sendToTarget();
        } else {
            CaptchaInfo captcha = null;
            // A captcha is attached only when both id and code are non-empty; an id without its
            // code, or the reverse, is dropped and the request goes out without one.
            if(!TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(captchaCode)) {
                captcha = new CaptchaInfo(captchaCode, captchaId);
            }
            register = new UserCenterRegister(mContext, mAuthKey, captcha);
            // active is passed through unchanged: false from register, true from
            // registerNeedActiveEmail.
            register.setEmail(email, password, active, "");
        }
        return register;
    }

    /**
     * 注册，需要用户激活邮箱
     *
     * @param email 注册邮箱
     * @param password 密码
     * @param captchaId 验证码ID，非必须
     * @param captchaCode 验证码内容，非必须
     */
    final public void registerNeedActiveEmail(final String email,
            final String password, final String captchaId, final String captchaCode) {
        // Same trimming and null requirement as register; the trimmed value is what gets validated
        // and sent.
        final String emailVal = email.trim();
        UserCenterRegister register = getUserCenterRegister(emailVal,
                password, captchaId, captchaCode,true);
        if (register != null) {
            new AsyncStringPostRequestWrapper(mContext, register) {

                @Override
                protected void dataArrival(String value) {
                    EmailActiveRegisterInfo registerInfo = new EmailActiveRegisterInfo();
                    // A successful activation reply carries no tokens; only mailHostUrl is
                    // forwarded, as the message object.
                    if (registerInfo.from(value) && (registerInfo.errno == 0)) {
                        String mailServerUrl = registerInfo.mailHostUrl;
                        mHandler.obtainMessage(MSG_REGISTER_NEED_ACTIVE_EMAIL, mailServerUrl).sendToTarget();
                    } else if (emailVal != null
                            && (registerInfo != null && registerInfo.errno == 5010)) {
                        mHandler.obtainMessage(MSG_REGISTER_NEED_CAPTCHA).sendToTarget();
                    } else if (emailVal != null
                            && (registerInfo != null && registerInfo.errno == 5011)) {
                        mHandler.obtainMessage(MSG_LOGIN_WRONG_CAPTCHA, 10000,
                                registerInfo.errno, registerInfo.errmsg).sendToTarget();
                    } else {
                        int errno = 0;
                        String errmsg = "";
                        if (emailVal != null && registerInfo != null) {
                            errno = registerInfo.errno;
                        }
                        if (emailVal != null && registerInfo != null
                                && !TextUtils.isEmpty(registerInfo.errmsg)) {
                            errmsg = registerInfo.errmsg;
                        }
                        mHandler.obtainMessage(MSG_REGISTER_FAIL, 10000,
                                errno, errmsg).sendToTarget();
                    }
                }

                @Override
                public void exceptionCaught(int errCode) {
                    mHandler.obtainMessage(MSG_REGISTER_FAIL,
                            10001, errCode, null).sendToTarget();
                }

            }.execute();
        }
    }

    /**
     * Runs on the constructor's looper and maps each message code to one listener call.
     */
    class LocalHandler extends Handler {
        LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String msgString = null;
            switch (msg.what) {
                case MSG_REGISTER_SUCCESS:
                    // Only register posts this code, always with a UserTokenInfo as obj.
                    mListener.onRegSuccess((UserTokenInfo)msg.obj);
                    break;
                case MSG_REGISTER_FAIL:
                    // A missing or non-String obj, as in the local-check failures, becomes a null
                    // message.
                    msgString = (msg.obj == null || !(msg.obj instanceof String))? null : (String) msg.obj;
                    mListener.onRegError(msg.arg1, msg.arg2, msgString);
                    break;
                case MSG_REGISTER_NEED_ACTIVE_EMAIL:
                    // Only registerNeedActiveEmail posts this code, and the cast below throws
                    // ClassCastException unless mListener implements IEmailRegisterListener.
                    msgString = (msg.obj == null || !(msg.obj instanceof String))? null : (String) msg.obj;
                    ((IEmailRegisterListener)mListener).onRegSuccess(msgString);
                    break;
                case MSG_REGISTER_NEED_CAPTCHA:
                    mListener.onRegNeedCaptcha();
                    break;
                case MSG_LOGIN_WRONG_CAPTCHA:
                    msgString = (msg.obj == null || !(msg.obj instanceof String))? null : (String) msg.obj;
                    mListener.onRegWrongCaptcha(msg.arg1, msg.arg2, msgString);
                    break;
                // Unknown message codes are ignored.
                default:
                    break;
            }
            // The base Handler.handleMessage is still called after dispatch.
            super.handleMessage(msg);
        }
    }
}
