/*
 * Runs a username/password login against the user center. login() checks its input on the calling
 * thread and, if the checks pass, starts a worker thread that runs doLogin(). doLogin() sends a
 * synchronous POST built by UserCenterLogin and parses the reply into LoginInfo. Each result is
 * posted as a Message to mHandler, so ILoginListener callbacks run on the Looper given to the
 * constructor, never on the worker thread. On success the Q and T tokens come from the response
 * cookies, with the tokens in the reply body used when the cookies lack them.
 */
package com.qihoo360.accounts.api.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.ILoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.CaptchaInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterLogin;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.auth.p.model.LoginInfo;
import com.qihoo360.accounts.api.http.HttpRequestException;
import com.qihoo360.accounts.api.http.p.SyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

/**
 * 用户中心登陆
 */
public class Login {

    private static final String TAG = "ACCOUNT.Login";

    /**
     * Bridges the worker thread and the listener: doLogin and the catch block in login() only post
     * messages here, and LocalHandler makes every listener call.
     */
    final LocalHandler mHandler;

    private final Context mContext;

    private final ILoginListener mListener;

    private final ClientAuthKey mAuthKey;

    private static final int MSG_LOGIN_SUCCESS = 0;

    private static final int MSG_LOGIN_FAIL = 1;

    /**
     * The what values 11, 12 and 13 lead to listener callbacks that take no error codes, unlike
     * MSG_LOGIN_FAIL, which always carries arg1/arg2.
     */
    private static final int MSG_LOGIN_NEED_CAPTCHA = 11;

    private static final int MSG_LOGIN_WRONG_CAPTCHA = 12;
    
    private static final int MSG_LOGIN_EMAIL_NOT_ACTIVED = 13;

    /**
     * Written by the worker thread in doLogin from the request wrapper's cookies and read only
     * later in that same call.
     */
    private Map cookies;

    /**
     * The listener is required and a null one throws NullPointerException at once; the looper
     * decides which thread receives every callback.
     */
    public Login(final Context ctx, final ClientAuthKey authKey,
            final Looper looper, final ILoginListener listener) {
        mContext = ctx;
        this.mAuthKey = authKey;
        mHandler = new LocalHandler(looper);
        mListener = listener;
        if (mListener == null) { throw new NullPointerException(
                "listener is Null!"); }
    }

    /**
     * 请将该方法放置在异步线程运行, 可能抛出IOException或HttpRequestException
     * 
     * @param u
     * @param p
     * @param captchaCode:验证码
     * @param captchaId:验证码ID
     * @param ignoreCaptcha
     * @param headType
     */
    final void doLogin(final String u, final String p, final String captchaCode,
            final String captchaId, final boolean ignoreCaptcha,
            final String headType) throws IOException, HttpRequestException {

        // Captcha data is attached only when both code and id are non-empty; for example, a code
        // of "ab12" with a null id sends the request with no captcha.
        CaptchaInfo captchaInfo = null;
        // 验证码信息
        if (!TextUtils.isEmpty(captchaCode)
                && !TextUtils.isEmpty(captchaId)) {
            captchaInfo = new CaptchaInfo(captchaCode, captchaId);
        }
        // 调用登陆Protocol接口
        final UserCenterLogin userLoginPtl = new UserCenterLogin(mContext,
                mAuthKey, captchaInfo, u, p, ignoreCaptcha,
                headType);
        // 将Request包装成同步Task
        final SyncStringPostRequestWrapper reqTask = new SyncStringPostRequestWrapper(mContext,
                userLoginPtl);
        // 执行同步请求, 可能返回空, 将抛出IO相关错误
        final String res = reqTask.requestString();

        // An empty or null body is reported as 10002/20001 with no message, the same codes used
        // for an unparsable body and for a reply without a user.
        if(TextUtils.isEmpty(res)) {
            mHandler.obtainMessage(MSG_LOGIN_FAIL, 10002, 20001, null)
            .sendToTarget();
            return;
        }

        // 通过JsonString初始化对象
        final LoginInfo loginInfo = new LoginInfo();
        // from() reports whether the string parsed; when it returns false, no field of loginInfo
        // is read.
        final boolean isValidInfo = loginInfo.from(res);
        if (!isValidInfo) {
            mHandler.obtainMessage(MSG_LOGIN_FAIL, 10002, 20001, null)
            .sendToTarget();
            return;
        }

        // Error numbers are tested in a fixed order: 5010 and 5011 become captcha callbacks, 20000
        // and 20005 the email-activation callback, and any other non-zero value a failure with
        // arg1 10000, the errno in arg2 and the LoginInfo itself in obj so the handler can read
        // errmsg and errDetail.
        if (loginInfo.errno == 5010) {
            this.mHandler.obtainMessage(MSG_LOGIN_NEED_CAPTCHA).sendToTarget();

        } else if (loginInfo.errno == 5011) {

            this.mHandler.obtainMessage(MSG_LOGIN_WRONG_CAPTCHA).sendToTarget();

        } else if (loginInfo.errno == 20000
                || loginInfo.errno == 20005) {
            // errDetail travels in obj; the handler casts it to JSONObject and reads loginEmail
            // and mailHostUrl from it.
            this.mHandler.obtainMessage(MSG_LOGIN_EMAIL_NOT_ACTIVED, loginInfo.errDetail).sendToTarget();

        } else if (loginInfo.errno != 0) {
            // 服务器错误
            this.mHandler.obtainMessage(MSG_LOGIN_FAIL, 10000,
                    loginInfo.errno, loginInfo).sendToTarget();
        } 
        else if (loginInfo.user == null) {
            // errno 0 without a user object counts as an invalid reply, not a success.
            this.mHandler.obtainMessage(MSG_LOGIN_FAIL, 10002,
                    20001, null).sendToTarget();

        } else {
        	// Cookies are read from the same wrapper that ran the request, after requestString()
        	// has returned.
        	cookies = reqTask.getCookie();
        	
            // A null cookie map fails with 20002 even if the body holds tokens; the body fallback
            // below applies only when a map exists but lacks a usable Q or T.
            if (cookies == null) {
                this.mHandler.obtainMessage(MSG_LOGIN_FAIL, 10002,
                        20002, null)
                        .sendToTarget();
            } else {
                
                // A missing key gives an empty string, so the emptiness test below treats it like
                // an empty cookie.
                String qt = (cookies != null && cookies.containsKey("Q")) ? (String) cookies.get("Q") : "";
                String tt = (cookies != null && cookies.containsKey("T")) ? (String) cookies.get("T") : "";

                // Cookie中没有Q/T时使用返回数据中的Q/T
                if(TextUtils.isEmpty(qt) || TextUtils.isEmpty(tt)) {
                    // Both tokens are replaced together and never mixed: if cookie Q is present
                    // but T is empty, Q and T both come from loginInfo.user, and if either of
                    // those is empty the login fails with 20002.
                    qt = loginInfo.user.q;
                    tt = loginInfo.user.t;
                    if(TextUtils.isEmpty(qt) || TextUtils.isEmpty(tt)) {
                        this.mHandler.obtainMessage(MSG_LOGIN_FAIL, 10002,
                                20002, null)
                                .sendToTarget();
                        return;
                    }
                }
                
                // Writing the chosen tokens back into loginInfo lets handleLoginResult copy them
                // like any other user field.
                loginInfo.user.q = qt;
                loginInfo.user.t = tt;
             // 封装返回的用户信息返回给客户端
                this.handleLoginResult(u, loginInfo);

            }
        }
    }

    /**
     * 处理登陆成功后的返回信息
     * 
     * @param u
     * @param loginInfo
     */
    private final void handleLoginResult(final String u,
                                         final LoginInfo loginInfo) {

        // 封装到接口类返回
        final UserTokenInfo userTokenInfo = new UserTokenInfo();
        // u is the trimmed name the caller typed, while mUsername holds the username the server
        // returned.
        userTokenInfo.u = u;

        userTokenInfo.qid = loginInfo.user.qid;
        userTokenInfo.mUsername = loginInfo.user.username;
        userTokenInfo.mLoginEmail = loginInfo.user.loginemail;
        userTokenInfo.q = loginInfo.user.q;
        userTokenInfo.t = loginInfo.user.t;
        userTokenInfo.mNickname = loginInfo.user.nickname;
        // Any non-zero headFlag sets the avatar flag; 0 clears it.
        userTokenInfo.mAvatorFlag = loginInfo.user.headFlag != 0;
        userTokenInfo.mAvatorUrl = loginInfo.user.headPic;

        // 密码保护信息
        userTokenInfo.mSecPhoneZone = loginInfo.user.secmobile.zone;
        userTokenInfo.mSecPhoneNumber = loginInfo.user.secmobile.number;
        userTokenInfo.mSecEmail = loginInfo.user.secemail;
        
        // 组织信息
        userTokenInfo.orgInfo = loginInfo.user.orgInfo;
 
        // The filled UserTokenInfo travels in obj, and the handler casts it back for
        // onLoginSuccess.
        mHandler.obtainMessage(MSG_LOGIN_SUCCESS, userTokenInfo).sendToTarget();
    }

    /**
     * Short form that does not ignore captcha checks and uses head type "s".
     */
    public final void login(final String u, final String p,
            final String captchaCode, final String captchaId) {

        login(u, p, captchaCode, captchaId, false, "s");
    }

    /**
     * Checks run in order on the calling thread: network, non-empty username, password and
     * headType, a captcha id without a code, then the device clock against certificate validity.
     * Only the first failure is reported. u must be non-null because trim() runs first; p is sent
     * untrimmed.
     */
    public final void login(final String u, final String p,
                            final String captchaCode, final String captchaId,
                            final boolean ignoreCaptcha, final String headType) {

        // 清理空格
        final String username = u.trim();

        if (!NetCheckUtil.isNetworkAvailable(this.mContext)) {
            this.mHandler.obtainMessage(
                    MSG_LOGIN_FAIL,
                    10001,
                    20100)
             .sendToTarget();

        } else if (TextUtils.isEmpty(username)
                || TextUtils.isEmpty(p)
                || TextUtils.isEmpty(headType)) {

            this.mHandler.obtainMessage(MSG_LOGIN_FAIL,
                    10002,
                    20015).sendToTarget();

        } else if ((captchaCode == null || "".equals(captchaCode))
                && !(captchaId == null || captchaId.equals(""))) {
            // A captcha id without a code is rejected with 20016, while a code without an id
            // passes here and doLogin then drops the captcha.
            this.mHandler.obtainMessage(MSG_LOGIN_FAIL,
                    10002,
                    20016).sendToTarget();
        } else if (!DateCheckUtil.isInCertifacateValidTime()) {
            if (mListener != null) {
                this.mHandler.obtainMessage(MSG_LOGIN_FAIL,
                        10002,
                        20012).sendToTarget();
            }
        } else {

            // Each call starts its own thread, and concurrent calls share mHandler and the cookies
            // field.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        doLogin(username, p, captchaCode, captchaId, ignoreCaptcha,
                                headType);
                    } catch (final Throwable e) {

                        // Catching Throwable covers IOException and runtime errors alike. An
                        // HttpRequestException keeps its own error code in arg2 unless its cause
                        // is an SSLException, which maps to 20017; any other throwable becomes
                        // 10001/20106 with its message.
                        if (e instanceof HttpRequestException) {
                            final HttpRequestException he = (HttpRequestException) e;
                            final int errno = he.getErrorCode();
                            final Throwable ex = he.getCause();
                            if (ex instanceof SSLException) {
                                // SSL异常
                                mHandler.obtainMessage(
                                        MSG_LOGIN_FAIL,
                                        10001,
                                        20017,
                                        ex.getMessage()).sendToTarget();
                            } else {
                                mHandler.obtainMessage(MSG_LOGIN_FAIL,
                                        10001, errno,
                                        ex != null ? ex.getMessage() : null)
                                        .sendToTarget();
                            }
                        } else {
                            Login.this.mHandler.obtainMessage(
                                    MSG_LOGIN_FAIL,
                                    10001,
                                    20106,
                                    e.getMessage()).sendToTarget();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the constructor's Looper and turns each message type into exactly one listener call.
     */
    @SuppressLint("HandlerLeak")
	class LocalHandler extends Handler {

        LocalHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    mListener.onLoginSuccess((UserTokenInfo) (msg.obj));
                    break;
                case MSG_LOGIN_FAIL:
                    // A GeneralInfo in obj supplies errmsg and errDetail; otherwise obj is a
                    // String message or null, and errDetail is passed as null.
                    if (msg.obj instanceof GeneralInfo) {
                        
                        GeneralInfo general = (GeneralInfo)(msg.obj);
                        mListener.onLoginError(msg.arg1, msg.arg2, general.errmsg, general.errDetail);
                        
                    } else {
                        mListener.onLoginError(msg.arg1, msg.arg2,
                                (String) (msg.obj), null);
                    }
                    break;
                case MSG_LOGIN_NEED_CAPTCHA:
                    // Captcha states from login are reported through the listener's
                    // onRegNeedCaptcha and onRegWrongCaptcha callbacks.
                    mListener.onRegNeedCaptcha();
                    break;
                case MSG_LOGIN_WRONG_CAPTCHA:
                    mListener.onRegWrongCaptcha();
                    break;
                case MSG_LOGIN_EMAIL_NOT_ACTIVED:
                    // optString returns an empty string, not null, when a key is missing.
                    final JSONObject _msg = (JSONObject) msg.obj;
                    mListener.onLoginNeedEmailActive(
                            _msg.optString("loginEmail"),
                            _msg.optString("mailHostUrl"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
