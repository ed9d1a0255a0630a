/*
 * Registers an account by sending an uplink SMS from the phone and then polling the server for the
 * outcome. register checks the password, the network and the certificate time, builds a random
 * code from the current time and the device ID, and sends a '##'-joined message to a fixed number.
 * SMSSendResultReceiver gets the send result and, on success, schedules mCheckResult. Each poll
 * runs a CheckRegResultWrapper request keyed by mRandCode; its dataArrival reports success with a
 * filled UserTokenInfo, reports an error, or schedules another poll 5 seconds later until 35
 * seconds have passed since the send was confirmed. Call destroy to unregister the receiver and
 * cancel a pending poll.
 */
package com.qihoo360.accounts.api.auth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IUpSmsRegListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterCheckSmsReg;
import com.qihoo360.accounts.api.auth.p.model.UpSmsRegResultInfo;
import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;
import com.qihoo360.accounts.base.utils.MD5Util;
import com.qihoo360.accounts.base.utils.MultiSimUtil;

/**
 * 使用上行短信来注册
 */
public class UpSmsRegister extends BaseSmsRegister {

    private static final String TAG = "ACCOUNT.UpSmsRegister";
    private static final String UP_SMS_RECEIVER = "10690133603";
    /**
     * Total polling budget in milliseconds, measured in tryCheckResult from mCheckStartTime.
     */
    private static final int CHECK_RESULT_TIMEOUT = 35000;
    /**
     * Delay in milliseconds before the first poll, and between one finished poll and the next.
     */
    private static final int CHECK_INTERVAL_TIME = 5000;

    /**
     * Every outcome reaches the caller through this listener; sendSMS, register and the receiver
     * check it for null before calling it.
     */
    private final IUpSmsRegListener mListener;

    // 短信广播接收器
    private SMSSendResultReceiver mReceiver = null;
    // check一键注册的结果
    UserCenterCheckSmsReg mCheckResultHttpHelper = null;
    // 登陆短信码
    String mRandCode = null;
    // 检查登陆发送结果开始的时间
    private long mCheckStartTime = 0;

    // 是否是多卡手机
    private boolean mIsMultiSimCard = false;

    // 用户登录成功时的用户信息
    private UserTokenInfo mUserInfo = null;

    public UpSmsRegister(Context context, ClientAuthKey authKey, IUpSmsRegListener listener) {
        super(context, authKey);
        mListener = listener;
        // MultiSimUtil is initialised before it is queried, and the multi-SIM answer is read only
        // once, here.
        MultiSimUtil.init(context);
        mIsMultiSimCard = MultiSimUtil.isMultiSimCard(context);

    }

    /**
     * 普通用户上行短信内容
     * 
     * @param password
     */
    private String generateNormalSmsContent(String password, String randCode) {
        // The message is the MD5 of the password (or the word auto when the password is empty),
        // then the rand code, mAuthKey.mFrom and 'no', separated by '##'; for example, password p,
        // code R and from F give md5(p)##R##F##no.
        StringBuffer buffer = new StringBuffer();
        if (password != null && !"".equals(password)) {
            buffer.append(MD5Util.getMD5code(password));
        } else {
            buffer.append("auto");
        }
        buffer.append("##").append(randCode).append("##").append(mAuthKey.mFrom).append("##")
                .append("no");
        return buffer.toString();
    }

    /**
     * 发送短信
     * 
     * @param destinationAddress
     * @param text
     */
    private void sendSMS(String destinationAddress, String text, MultiSimUtil.SimNo simNo) {
        // ////////////////短信发送结果广播接收者////////////////
        if (null == mReceiver) {
            // The receiver is registered at most once per send; it unregisters itself after its
            // first result, so a later send registers a fresh one.
            mReceiver = new SMSSendResultReceiver();

            mContext.registerReceiver(mReceiver, mReceiver.getFilter());
        }

        // 可以用 PendingIntent.FLAG_UPDATE_CURRENT 来替换当前
        Intent sendIntent = new Intent(SMSSendResultReceiver.ACTION_SEND_SMS);
        // The sent broadcast carries SENT_SMS_ACTION, which is the only action the receiver's
        // filter accepts.
        PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, 0, sendIntent, 0);

        // ////////////////发送短信/////////////////
        if (null == simNo) {// 不知道哪张卡，用默认发送
            // If the default SmsManager throws, no sent broadcast will arrive, so the receiver is
            // removed here and the failure is reported directly.
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(destinationAddress, null, text, sentIntent, null);
            } catch (Exception e) {
                // 刪除监听器
                if (null != mReceiver) {
                    mContext.unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
                if (null != mListener) {
                    mListener.onRegError(10002, 20005, null, null);
                }
            }
        } else {// 指定卡发送
            // With a chosen SIM the send goes through MultiSimUtil, and its result still comes
            // back through sentIntent.
            MultiSimUtil.sendSms(mContext, destinationAddress, text, sentIntent, simNo);
        }
    }

    /**
     * 销毁一些资源
     */
    public void destroy() {
        if (null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // Polls are scheduled only from the receiver and from tryCheckResult, so removing
        // mCheckResult ends the polling chain.
        mHandler.removeCallbacks(mCheckResult);

        // 删除mUserInfo的数据
        mUserInfo = null;
    }

    /**
     * 获取用户登录成功后返回的用户信息 注意：只有当onRegSuccess回调后才返回正确的结果
     * 
     * @return 用户登录成功后返回的用户信息
     */
    public UserTokenInfo getUserInfo() {
        // Null until dataArrival has parsed a response with data, and null again after destroy.
        return mUserInfo;
    }

    /**
     * 判断是否是多卡手机
     * 
     * @return
     */
    public boolean isMultiSimCard() {
        return mIsMultiSimCard;
    }

    /**
     * 判断SIM卡是否存在
     * 
     * @param simNo 选用的卡
     * @return ：是否存在
     */
    public boolean isSimCardExist(MultiSimUtil.SimNo simNo) {

        return MultiSimUtil.isSimCardExist(mContext, simNo);
    }

    /**
     * 如果手机是单卡，或被注册账号与手机上的卡对应，则调用此方法
     * 
     * @param password
     */
    public void register(String password) {
        // 检查参数是否填写完整
        if (null == password)
            throw new ParameterNotSetException("Parameter 'Password' not set before call register");

        else
            register(password, null);
    }

    /**
     * 如果手机是单卡，或被注册账号与手机上的卡对应，则调用此方法,发送注册短信
     * 
     * @param password :登录密码
     * @param simNo ：选用的卡，如果是单卡可以传null
     */
    public void register(String password, MultiSimUtil.SimNo simNo) {
        // A null or empty password throws, while network and certificate-time failures go to the
        // listener and return without sending.
        if (TextUtils.isEmpty(password)) {
            throw new ParameterNotSetException("password is empty");
        }
        if (!NetCheckUtil.isNetworkAvailable(mContext)) {
            if (null != mListener) {
                mListener
                        .onRegError(10002, 20100, null, null);
            }
            return;
        }

        if (!DateCheckUtil.isInCertifacateValidTime()) {
            if (null != mListener) {
                mListener
                        .onRegError(10002, 20012, null, null);
            }
            return;
        }

        this.mPassword = password;
        String imei = "";

        TelephonyManager tele;
        // The device ID is optional: any Throwable leaves imei empty, and the code is then built
        // from the timestamp alone.
        try {
            tele = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tele.getDeviceId();
        } catch (Throwable ignore) {
        }
        // mRandCode is the MD5 of the current milliseconds joined with the device ID; it goes into
        // the SMS and later identifies this registration in every poll.
        mRandCode = MD5Util.getMD5code(Long.toString(System.currentTimeMillis()) + imei);
        // Clearing the helper makes the next poll build a new request for the new rand code.
        mCheckResultHttpHelper = null;
        String smsContent = generateNormalSmsContent(mPassword, mRandCode);

        // 发送短信
        sendSMS(UP_SMS_RECEIVER, smsContent, simNo);
    }

    // ////////////////重写短信发送结果广播接收者////////////////
    private class SMSSendResultReceiver extends BroadcastReceiver {

        public static final String ACTION_SEND_SMS = "SENT_SMS_ACTION";

        public IntentFilter getFilter() {
            return new IntentFilter(ACTION_SEND_SMS);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only RESULT_OK starts polling; every other result code is reported as a send
            // failure.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
                // 短信发送成功
                // 开始进行一键注册的结果抓取
                mCheckStartTime = System.currentTimeMillis();
                // The time budget counts from this send confirmation, not from the call to
                // register.
                mHandler.postDelayed(mCheckResult, CHECK_INTERVAL_TIME);

                break;
            default:
                // 短信发送失败
                if (null != mListener) {
                    mListener.onRegError(10002,
                            20005, null, null);
                }
                break;
            }

            // The receiver handles a single result and then removes itself.
            if (null != mReceiver) {
                context.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }

    }

    private final Runnable mCheckResult = new Runnable() {

        @Override
        public void run() {
            // The helper is created once per register call and reused by every poll for that code.
            if (mCheckResultHttpHelper == null) {
                mCheckResultHttpHelper = new UserCenterCheckSmsReg(mContext, mAuthKey, mRandCode);
            }
            // Each poll needs a new wrapper instance, while the helper is shared.
            new CheckRegResultWrapper(mContext, mCheckResultHttpHelper).execute();
        }
    };

    class CheckRegResultWrapper extends AsyncStringPostRequestWrapper {

        /**
         * Error number treated as retryable: it leads to another poll instead of a reported error.
         */
        private static final int ERROR_CODE_KNOWN = 1020302;

        public CheckRegResultWrapper(Context context, IHttpPostHelper helper) {
            super(context, helper);
        }

        private void tryCheckResult() {
            // Example: with confirmation at 0 and a retryable reply at 31000, another poll runs
            // near 36000; the reply to that poll finds 35000 exceeded and reports the timeout.
            if (System.currentTimeMillis() - mCheckStartTime < CHECK_RESULT_TIMEOUT) {
                // 未超时，稍后再次检查
                mHandler.postDelayed(mCheckResult, CHECK_INTERVAL_TIME);
            } else {
                // 超时
                mListener.onRegError(10002, 20006, null, null);
            }
        }

        @Override
        protected void dataArrival(String response) {
            UpSmsRegResultInfo regSmsResultInfo = new UpSmsRegResultInfo();
            // A reply that is not valid JSON, or that has no data, is treated like a pending
            // result and retried until the timeout.
            if (regSmsResultInfo.from(response) && null != regSmsResultInfo.data) {
                // mUserInfo is filled before the status check, so it holds the parsed data whether
                // or not the attempt succeeded.
                mUserInfo = new UserTokenInfo();

                /** 更新对象UserInfo中的信息 */
                if (null != regSmsResultInfo.data) {
                    mUserInfo.u = regSmsResultInfo.data.mobile;
                    mUserInfo.qid = regSmsResultInfo.data.qid;
                    mUserInfo.q = regSmsResultInfo.data.q;
                    mUserInfo.t = regSmsResultInfo.data.t;
                    // The mobile number serves both as the account name u and as the secure phone
                    // number.
                    mUserInfo.mSecPhoneNumber = regSmsResultInfo.data.mobile;
                }

                // 检查上行短信的注册状态
                if ("yes".equals(regSmsResultInfo.data.isregsucc)) { // 上传短信注册成功
                    // 注册成功
                    if (null != mListener) {
                        mListener.onRegSuccess(mUserInfo);
                    }
                } else {
                    // 注册失败
                    if (ERROR_CODE_KNOWN == regSmsResultInfo.data.errno) {
                        tryCheckResult();
                    } else { // 用户中心返回的错误代码之外的错误信息
                        // Any other error number ends polling and is passed on together with the
                        // server message and the mobile number.
                        int errno = regSmsResultInfo.data.errno;
                        mListener.onRegError(10000,
                                errno, regSmsResultInfo.data.errmsg, regSmsResultInfo.data.mobile);
                    }
                }
            } else {
                // 尝试重试
                tryCheckResult();
            }
        }

        @Override
        public void exceptionCaught(int exceptionCode) {
            // A transport failure ends polling at once, and no retry is scheduled.
            mListener.onRegError(10001, exceptionCode, null, null);
        }
    }
}
