/*
 * Registers a phone account in two steps that share this object's state. register(phone, password,
 * smsOnly) validates input, stores the trimmed number and the password, and posts a down-SMS
 * request whose reply is handled by RequestSmsWrapper. On errno 0 the listener is told, and unless
 * only the SMS was requested an SMSBroadcastReceiver is registered and CheckTimeOutTask is posted
 * on mHandler to fire 30 s later. When a message from SMS_SENDER contains six digits, listening
 * stops and register(smsCode) sends the stored number, password and code, with RegisterWrapper
 * turning the reply into a UserTokenInfo or an error callback. destroy() removes any pending
 * receiver and timeout.
 */
package com.qihoo360.accounts.api.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IDownSmsRegListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterDownSms;
import com.qihoo360.accounts.api.auth.p.UserCenterRegister;
import com.qihoo360.accounts.api.auth.p.model.DownSmsResultInfo;
import com.qihoo360.accounts.api.auth.p.model.RegisterInfo;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下行短信注册：先请求下行短信，再监听短信中的验证码，收到后调用注册接口，结果通过 Listener 通知
 */
public class DownSmsRegister extends BaseSmsRegister {

    private static final String TAG = "ACCOUNT.DownSmsRegister";

    private static final boolean CONFIG_ABORT_BROADCASE = false;
    private static final int CONDITION_TYPE_REG_AND_BIND = 2; // 直接注册并且绑定 下行短信
    /**
     * Listening window in milliseconds: 30000 ms is 30 s before CheckTimeOutTask fires.
     */
    private static final int LISTENING_TIME_OUT = 30000;

    /**
     * The receiver reads only message parts whose originating address equals this number.
     */
    private static final String SMS_SENDER = "1069000000";

    /**
     * Non-null only while listening; package-visible so CheckTimeOutTask can unregister and clear
     * it.
     */
    SMSBroadcastReceiver mSMSBroadcastReceiver = null;

    /**
     * Set by each register(phone, password, smsOnly) call; when true a successful SMS request is
     * reported but no receiver or timeout is started, so the caller must pass the code to
     * register(smsCode) itself.
     */
    private boolean mRequestSmsOnly = false;

    /**
     * May be null; every callback site here checks it first. Package-visible so CheckTimeOutTask
     * can call it.
     */
    IDownSmsRegListener mListener;

    public DownSmsRegister(Context context, ClientAuthKey clientAuth, IDownSmsRegListener l) {
        super(context, clientAuth);
        mListener = l;
    }

    /**
     * A single instance per register, so the removeCallbacks calls in destroy and
     * onCaptchaSMSReceived cancel exactly the timeout that startListenSMS posted.
     */
    private final Runnable mCheckTimeOutRunnable = new CheckTimeOutTask(this);

    /**
     * Handles the down-SMS reply: an unparseable body gives onRegError(10002, 20001), errno 0
     * reports success with the smsOnly flag and then starts listening, and any other errno is
     * passed on with type 10000 and the server message.
     */
    private class RequestSmsWrapper extends AsyncStringPostRequestWrapper {

        public RequestSmsWrapper(Context context, IHttpPostHelper texter) {
            super(context, texter);
        }

        @Override
        protected void dataArrival(String value) {
            DownSmsResultInfo info = new DownSmsResultInfo();
            if (!info.from(value)) {
                if (mListener != null) {
                    mListener.onRegError(10002, 20001, null);
                }
            } else {
                if (info.errno == 0) {
                    if (mListener != null) {
                        mListener.onSMSRequestSuccess(mRequestSmsOnly);
                    }
                    // Runs after onSMSRequestSuccess, so the listener's success handler runs
                    // before the receiver is registered.
                    startListenSMS();
                } else {
                    if (mListener != null) {
                        mListener.onRegError(10000, info.errno, info.errmsg);
                    }
                }
            }
        }

        @Override
        public void exceptionCaught(int errCode) {
            if (mListener != null) {
                mListener.onRegError(10001, errCode, null);
            }
        }

    }

    /**
     * Turns the registration reply into onRegSuccess with a filled UserTokenInfo,
     * onRegNeedCaptcha, or onRegError.
     */
    private class RegisterWrapper extends AsyncStringPostRequestWrapper {

        public RegisterWrapper(Context context, IHttpPostHelper texter) {
            super(context, texter);
        }

        @Override
        protected void dataArrival(String value) {
            RegisterInfo registerInfo = new RegisterInfo();
            // A failed parse and a nonzero errno both take this branch; errno 5010 or 5011 asks
            // for a captcha, anything else is reported as type 10000 with the errno and an errmsg
            // that defaults to an empty string.
            if (!registerInfo.from(value) || (registerInfo.errno != 0)) { // 根据errno 返回错误码
                if (registerInfo != null && ((registerInfo.errno == 5010) || (registerInfo.errno == 5011))) {
                    if (mListener != null) {
                        mListener.onRegNeedCaptcha();
                    }
                } else {
                    int errno = 0;
                    String errmsg = "";
                    if (registerInfo != null) {
                        errno = registerInfo.errno;
                    }
                    if (registerInfo != null && !TextUtils.isEmpty(registerInfo.errmsg)) {
                        errmsg = registerInfo.errmsg;
                    }
                    if (mListener != null) {
                        mListener.onRegError(10000, errno, errmsg);
                    }
                }
            } else {
                // A success reply without a data block is treated as a bad response, (10002,
                // 20002).
                if (registerInfo.data == null) {
                    if(mListener != null) {
                        mListener.onRegError(10002, 20002, null);
                    }
                } else {
                    UserTokenInfo userTokenInfo = new UserTokenInfo();
                    // u is the trimmed phone number stored by the SMS request step, not a value
                    // from the reply.
                    userTokenInfo.u = mPhoneNumber;
                    userTokenInfo.qid = registerInfo.data.qid;
                    userTokenInfo.mUsername = registerInfo.data.username;
                    userTokenInfo.mLoginEmail = registerInfo.data.loginemail;
                    userTokenInfo.mSecPhoneNumber = registerInfo.data.secmobile.number;
                    userTokenInfo.mSecPhoneZone = registerInfo.data.secmobile.zone;
                    userTokenInfo.mNickname = registerInfo.data.nickname;
                    userTokenInfo.mAvatorFlag = (0 != registerInfo.data.headFlag);
                    userTokenInfo.mAvatorUrl = registerInfo.data.headPic;
                    userTokenInfo.orgInfo = registerInfo.data.orgInfo;

                    // Session tokens come from the response cookies named Q and T; a missing
                    // cookie map or key yields an empty string.
                    Map<String, String> cookie = getCookie();
                    String qtoken = (cookie != null && cookie.containsKey("Q")) ? cookie.get("Q") : "";
                    String ttoken = (cookie != null && cookie.containsKey("T")) ? cookie.get("T") : "";

                    // Success needs Q, T and qid all non-empty; e.g. a reply with a qid but no T
                    // cookie still ends as onRegError(10002, 20002).
                    if (TextUtils.isEmpty(qtoken) || TextUtils.isEmpty(ttoken) || TextUtils.isEmpty(userTokenInfo.qid)) {
                        if (mListener != null) {
                            mListener.onRegError(10002, 20002, null);
                        }
                    } else {
                        userTokenInfo.q = qtoken;
                        userTokenInfo.t = ttoken;
                        if (mListener != null) {
                            mListener.onRegSuccess(userTokenInfo);
                        }
                    }
                }
            }
        }

        @Override
        public void exceptionCaught(int errCode) {
            if (mListener != null) {
                mListener.onRegError(10001, errCode, null);
            }
        }
    }

    /**
     * Stops listening before registering, so a later matching SMS or the timeout cannot start a
     * second registration or a timeout callback for the same request.
     */
    private void onCaptchaSMSReceived(String content) {
        if (mSMSBroadcastReceiver != null) {
            mContext.unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
        mHandler.removeCallbacks(mCheckTimeOutRunnable);

        register(content);
    }

    /**
     * 开始接受短信的广播
     */
    private void startListenSMS() {
        // With smsOnly set nothing is registered, and the code must reach register(smsCode) from
        // the caller.
        if (!mRequestSmsOnly) {
            // Clears any receiver and timeout left from an earlier request, so repeated requests
            // never leave two receivers registered or two timeouts pending.
            destroy();
            mSMSBroadcastReceiver = new SMSBroadcastReceiver();
            mContext.registerReceiver(mSMSBroadcastReceiver, mSMSBroadcastReceiver.getIntentFilter());
            // If no matching SMS arrives within 30 s, CheckTimeOutTask unregisters the receiver
            // and calls onRegWaitSmsTimtout.
            mHandler.postDelayed(mCheckTimeOutRunnable, LISTENING_TIME_OUT);
        }
    }

    /**
     * Can be called when nothing is listening: both steps then do nothing. Call it when the owner
     * goes away so the receiver is not left registered.
     */
    public void destroy() {
        if (mSMSBroadcastReceiver != null) {
            mContext.unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
        mHandler.removeCallbacks(mCheckTimeOutRunnable);
    }

    /**
     * 注册， 在收到下行短信后调用
     * 
     * @param smsCode 短信验证码
     */
    public void register(String smsCode) {
        // In this class both fields are set only by a register(phone, password, ...) call that
        // passed its checks; calling this before one throws ParameterNotSetException.
        if (mPhoneNumber == null || mPassword == null) {
            throw new ParameterNotSetException();
        }
        // Checks run in order: network first (20100), then an empty code (20015), both as type
        // 10002 with no request sent.
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onRegError(10002, 20100, null);
            }
        } else {
            if (TextUtils.isEmpty(smsCode)) {
                if (mListener != null) {
                    mListener.onRegError(10002, 20015, null);
                }
            } else {
                // Sends the stored number and password with the code; RegisterWrapper handles the
                // reply.
                UserCenterRegister register = new UserCenterRegister(mContext, mAuthKey, null);
                register.setMobile(mPhoneNumber, mPassword, smsCode, null);
                new RegisterWrapper(mContext, register).execute();
            }
        }
    }

    /**
     * 注册
     * 
     * @param phoneNumber 手机号码
     * @param password 密码
     */
    public void register(String phoneNumber, String password) {
        // smsOnly defaults to false, so a successful SMS request goes on to listen for the code
        // automatically.
        register(phoneNumber, password, false);
    }

    /**
     * 获取验证码
     * @param phoneNumber 手机号码
     * @param password 密码
     * @param smsOnly 仅获取验证码
     */
    public void register(String phoneNumber, String password, boolean smsOnly) {

        // Checks run in order network, empty phone or password, certificate time; the first
        // failure is reported as type 10002 with 20100, 20015 or 20012, and nothing is stored or
        // sent.
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onRegError(10002, 20100, null);
            }
        } else if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            if (mListener != null) {
                mListener.onRegError(10002, 20015, null);
            }
        } else if (!DateCheckUtil.isInCertifacateValidTime()) {
            if (mListener != null) {
                mListener.onRegError(10002, 20012, null);
            }
        } else {
            // Only the number is trimmed: " 123 " is stored as "123" while the password is kept as
            // given; these stored values are what register(smsCode) sends later.
            mPhoneNumber = phoneNumber.trim();
            mPassword = password;
            mRequestSmsOnly = smsOnly;

            UserCenterDownSms downSms = new UserCenterDownSms(mContext, mAuthKey, mPhoneNumber, CONDITION_TYPE_REG_AND_BIND);
            new RequestSmsWrapper(mContext, downSms).execute();
        }
    }

    /**
     * Same as register(phone, password, true): the SMS is requested but not listened for.
     */
    public void requestRegisterSms(String phoneNumber, String password) {
        register(phoneNumber, password, true);
    }
    
    /**
     * Replaces the listener for all later callbacks, including those of requests already in
     * flight, since each callback reads mListener when it fires.
     */
    public void setRegisterListener(IDownSmsRegListener l) {
        mListener = l;
    }

    /**
     * 接收短信验证码的广播
     *
     */
    class SMSBroadcastReceiver extends BroadcastReceiver {

        /**
         * onReceive processes only broadcasts with this SMS-received action.
         */
        private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
        /**
         * Takes the first run of six consecutive digits; in "code 1234567" it yields "123456".
         */
        private final Pattern pattern = Pattern.compile("(\\d{6})"); // 在整段字符中寻找数字串

        /**
         * Instances are created only in startListenSMS.
         */
        private SMSBroadcastReceiver() {
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter(SMSBroadcastReceiver.ACTION);
            intentFilter.setPriority(10000);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The SMS arrives as raw PDUs; a long message comes as several parts, each
                    // decoded here in order.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        byte[] pdu = (byte[]) pdus[i];
                        messages[i] = SmsMessage.createFromPdu(pdu);
                    }
                    StringBuilder smsMsg = new StringBuilder();
                    boolean fromSender = false;
                    // Bodies of all parts from SMS_SENDER are joined in order before matching, so
                    // a code split across parts is still found; if no part comes from that sender,
                    // the broadcast is ignored.
                    for (SmsMessage sms : messages) {
                        if (SMS_SENDER.equals(sms.getOriginatingAddress())) {
                            fromSender = true;
                            smsMsg.append(sms.getMessageBody());
                        }
                    }
                    if (fromSender) {
                        Matcher mat = pattern.matcher(smsMsg);
                        // If the sender's text has no six-digit run, onRegError(10002, 20003) is
                        // reported and the receiver and timeout stay in place.
                        if (mat.find()) {
                            String content = mat.group(); // 截取短信验证码
                            if (content != null) {
                                // Hands over the code, which stops listening and starts the
                                // registration.
                                onCaptchaSMSReceived(content);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onRegError(10002, 20003, null);
                            }
                        }
                    }
                }
            }
        }
    }
}
