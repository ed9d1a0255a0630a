/*
 * Refreshes a logged-in user's profile from their Q and T values and reports one of three results
 * to a listener: a UserTokenInfo, an error, or an invalid-QT notice. Delivery goes through a
 * handler bound to a given Looper. refresh validates the network, the mobile number and the clock.
 * It then builds a UserCenterUpdate, including the SSO tag if setSsoTag stored one, and posts it
 * through AsyncStringPostRequestWrapper. It turns the parsed RegisterInfo into a success, fail or
 * invalid-QT message. The tag is read when the request object is built, so setSsoTag only affects
 * refresh calls made after it.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.IRefreshListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterUpdate;
import com.qihoo360.accounts.api.auth.p.model.RegisterInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.Map;
import java.util.Set;

/**
 * 用Q, T 获取用户信息
 * 
 */
public class RefreshUser {
  
  private static final String  TAG                    = "ACCOUNT." + RefreshUser.class.getSimpleName();
  
  private final static int     MSG_REFRESH_SUCCESS    = 0;
  private final static int     MSG_REFRESH_FAIL       = 1;
  private final static int     MSG_REFRESH_INVALID_QT = 2;
  
  private final Context        mContext;
  private final ClientAuthKey  mAuthKey;
  
  final LocalHandler           mHandler;
  private final IRefreshListener mListener;

  /**
   * A null or empty tag selects the UserCenterUpdate constructor without a tag.
   */
  private String mSsoTag = null;
  
  /**
   * 
   * @param context
   *          上下文
   * @param authKey
   *          QHS授权密钥对象
   * @param looper
   *          消息队列,处理到异步请求结果
   * @param listener
   *          请求结果监听器
   */
  public RefreshUser(Context context, ClientAuthKey authKey, Looper looper,
      IRefreshListener listener) {
    this.mContext = context;
    this.mAuthKey = authKey;
    this.mHandler = new LocalHandler(looper);
    this.mListener = listener;
  }
  
  /**
   * 执行刷新
   * 
   * @param mobile 手机号
   * @param q 用户登陆成功后的Q值
   * @param t 用户登陆成功后的T值
   * @param fields 请求的字段
   * @param fromUrl 请求的来源URL
   */
  public final void refresh(final String mobile, final String q, final String t, Set<String> fields, String fromUrl) {
    // The trimmed number is used for the emptiness check and later stored as userInfo.u, so a
    // value of only spaces fails with arg1 10002 and arg2 20015.
    final String mobileFinal = mobile.trim();
    
    // The network is checked first, so when offline with an empty mobile the listener gets arg1
    // 10001 and arg2 20100.
    if (!NetCheckUtil.isNetworkAvailable(mContext)) {
      mHandler.obtainMessage(MSG_REFRESH_FAIL, 10001,
          20100).sendToTarget();
      return;
    }
    
    if (TextUtils.isEmpty(mobileFinal)) {
      mHandler.obtainMessage(MSG_REFRESH_FAIL, 10002,
          20015).sendToTarget();
      return;
    }
    
    // This failure is posted only when a listener is set; otherwise refresh just returns.
    if (!DateCheckUtil.isInCertifacateValidTime()) {
        if (mListener != null) {
            mHandler.obtainMessage(MSG_REFRESH_FAIL, 10002, 20012).sendToTarget();
        }
        return;
    }

    UserCenterUpdate update;
    if (!TextUtils.isEmpty(mSsoTag)) {
    	update = new UserCenterUpdate(mContext, mAuthKey, q, t, fields, fromUrl, mSsoTag);
    } else {
    	update = new UserCenterUpdate(mContext, mAuthKey, q, t, fields, fromUrl);
    }
    
    new AsyncStringPostRequestWrapper(mContext, update) {
      @Override
      protected void dataArrival(String jsonString) {
        RegisterInfo info = new RegisterInfo();
        if (info.from(jsonString) && info.errno == 0) {
          Map<String, String> mCookie = getCookie();
          // Both start empty, so a cookie missing either key triggers the fallback below.
          String qTemp = "";
          String tTemp = "";
          if (mCookie != null && mCookie.containsKey("Q")) {
            qTemp = (String) mCookie.get("Q");
          }
          if (mCookie != null && mCookie.containsKey("T")) {
            tTemp = (String) mCookie.get("T");
          }

          // cookie中的q和t为空时则使用服务器下发的q和t，仍为空时使用客户端传入的q和t
          if (TextUtils.isEmpty(qTemp) || TextUtils.isEmpty(tTemp)) {
              qTemp = info.data != null ? info.data.q : null;
              tTemp = info.data != null ? info.data.t : null;

              if (TextUtils.isEmpty(qTemp) || TextUtils.isEmpty(tTemp)) {
                  qTemp = q;
                  tTemp = t;
              }
          }
          // The profile is built only when the server returned a non-empty qid. The mobile comes
          // from the caller, Q and T come from the chain above, and the other fields are copied
          // from info.data.
          if (info.data != null && !TextUtils.isEmpty(info.data.qid)) {
              UserTokenInfo userInfo = new UserTokenInfo();
              userInfo.mUsername = info.data.username;
              userInfo.mLoginEmail = info.data.loginemail;
              userInfo.u = mobileFinal;
              userInfo.qid = info.data.qid;
              userInfo.q = qTemp;
              userInfo.t = tTemp;
              userInfo.mNickname = info.data.nickname;
              userInfo.mLoginEmail = info.data.loginemail;
              // Any non-zero headFlag counts as having an avatar.
              userInfo.mAvatorFlag = info.data.headFlag != 0 ? true : false;
              userInfo.mAvatorUrl = info.data.headPic;
              userInfo.mSecPhoneZone = info.data.secmobile.zone;
              userInfo.mSecPhoneNumber = info.data.secmobile.number;
              userInfo.mSecEmail = info.data.secemail;
              userInfo.orgInfo = info.data.orgInfo;

              mHandler.obtainMessage(MSG_REFRESH_SUCCESS, userInfo)
                      .sendToTarget();
          } else {
              //返回结果中没有qid
              mHandler.obtainMessage(MSG_REFRESH_FAIL, 10002, 20002, null).sendToTarget();
          }
        } else if (info != null && info.errno == 1042) {
	        // Server errno 1042 is sent as a separate message kind. The listener gets onInvalidQT
	        // with only the server's message, which may be null, instead of onRefreshError.
	        String errmsg = null;
	        if (info != null && !TextUtils.isEmpty(info.errmsg)) {
	          errmsg = info.errmsg;
	        }
	        mHandler.obtainMessage(MSG_REFRESH_INVALID_QT, errmsg).sendToTarget();
        } else {
          int errno = 0;
	        String errmsg = null;
	        if (info != null) {
	          errno = info.errno;
	        }
	        if (info != null && !TextUtils.isEmpty(info.errmsg)) {
	          errmsg = info.errmsg;
	        }
	        // A general failure carries arg1 10000, the server errno in arg2, and errmsg, or null
	        // when the server sent none.
	        mHandler.obtainMessage(MSG_REFRESH_FAIL, 10000, errno, errmsg).sendToTarget();
	      }
      }
      
      @Override
      public void exceptionCaught(int errCode) {
        // Transport errors pass the wrapper's code in arg2 and no message.
        mHandler.obtainMessage(MSG_REFRESH_FAIL, 10001, errCode, null).sendToTarget();
      }
    }.execute();
  }

  /**
   * Not synchronized with refresh; it must be set before the refresh call whose request should
   * carry the tag.
   */
  public void setSsoTag(String tag) {
	  mSsoTag = tag;
  }
  
  class LocalHandler extends Handler {
    
    LocalHandler(Looper looper) {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_REFRESH_SUCCESS: {
          mListener.onRefreshSuccess((UserTokenInfo) msg.obj);
          break;
        }
        case MSG_REFRESH_FAIL: {
        	String errmsg = null;
	        // Failure messages carry either null or a String in obj, so errmsg stays null unless a
	        // message was supplied.
	        if (msg.obj != null && msg.obj instanceof String) {
		        errmsg = (String)msg.obj;
	        }
	        mListener.onRefreshError(msg.arg1, msg.arg2, errmsg);
	        break;
        }
          case MSG_REFRESH_INVALID_QT: {
              // 刷新Q\T失效处理
	          mListener.onInvalidQT((String)msg.obj);
		        break;
	      }
      }
      super.handleMessage(msg);
    }
  }
  
}
