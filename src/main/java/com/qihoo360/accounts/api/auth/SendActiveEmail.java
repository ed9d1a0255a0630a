/*
 * Asks the server to send an activation email for a mobile number and reports success or failure
 * to a listener through a handler bound to a given Looper. request trims and checks the number,
 * then checks the network and the clock. It posts a UserCenterSendActiveEmail through
 * AsyncStringPostRequestWrapper and turns the parsed GeneralInfo into a success or fail message.
 * LocalHandler then calls onSendActiveEmail or onSendActiveEmailError on the looper's thread.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.i.ISendActiveEmailListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterSendActiveEmail;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.Map;

  /**
   * 发送激活邮件
   * 
   */
public class SendActiveEmail {
  
  private static final String  TAG                = "ACCOUNT." + SendActiveEmail.class.getSimpleName();
  
  private  final static int     MSG_REQUEST_SUCCESS = 0;
  private  final static int     MSG_REQUEST_FAIL    = 1;
  
  private final Context             mContext;
  private final ClientAuthKey       mAuthKey;
  
  final LocalHandler                mHandler;
  private final ISendActiveEmailListener mListener;
  
  /**
   * 
   * @param context 上下文
   * @param authKey QHS授权密钥对象
   * @param looper 消息队列,处理到异步请求结果
   * @param listener 请求结果监听器
   */
  public SendActiveEmail(Context context, ClientAuthKey authKey, Looper looper,
      ISendActiveEmailListener listener) {
    this.mContext = context;
    this.mAuthKey = authKey;
    this.mHandler = new LocalHandler(looper);
    this.mListener = listener;
  }
  
  /**
   * 发送激活邮件
   * 
   * @param mobile 手机号
   */
  @SuppressWarnings("unchecked")
  public final void request(String mobile, String extra) {
    
    // The trimmed number is checked and sent, so surrounding spaces are dropped and a number of
    // only spaces fails the emptiness check below.
    final String mobileFinal = mobile.trim();
    
    // The order of checks decides which error wins: network (10001/20100), then empty mobile
    // (10002/20015), then clock (10002/20012).
    if (!NetCheckUtil.isNetworkAvailable(mContext)) {
      mHandler.obtainMessage(MSG_REQUEST_FAIL, 10001, 20100).sendToTarget();
      return;
    }
    
    if (TextUtils.isEmpty(mobileFinal)) {
      mHandler.obtainMessage(MSG_REQUEST_FAIL, 10002, 20015).sendToTarget();
      return;
    }
    
    if (!DateCheckUtil.isInCertifacateValidTime()) {
      mHandler.obtainMessage(MSG_REQUEST_FAIL, 10002, 20012).sendToTarget();
      return;
    }

    // Sends the trimmed number, an empty string as the fourth argument, and extra unchanged.
    UserCenterSendActiveEmail query = new UserCenterSendActiveEmail(mContext, mAuthKey, mobileFinal, "", extra);
    
    new AsyncStringPostRequestWrapper(mContext, query) {
      @Override
      protected void dataArrival(String jsonString) {
        GeneralInfo info = new GeneralInfo();
        
        // Success needs a successful parse and errno 0; the cookies ride along as obj, but the
        // handler ignores obj on success, so the listener receives no data.
        if (info.from(jsonString) && info.errno == 0) {
          Map<String, String> mCookie = getCookie();
          mHandler.obtainMessage(MSG_REQUEST_SUCCESS, mCookie).sendToTarget();
        } else {
          int errno = 0;
          String errmsg = null;
          if (info != null) {
            errno = info.errno;
          }
          if (info != null && !TextUtils.isEmpty(info.errmsg)) {
            errmsg = info.errmsg;
          }
          // Server failures carry arg1 10000, the server errno in arg2, and the server message, or
          // null when it was empty.
          mHandler.obtainMessage(MSG_REQUEST_FAIL, 10000, errno, errmsg).sendToTarget();
        }
      }
      
      @Override
      public void exceptionCaught(int errorCode) {
        // Transport errors pass the wrapper's code in arg2 and no message.
        mHandler.obtainMessage(MSG_REQUEST_FAIL, 10001, errorCode, null).sendToTarget();
      }
    }.execute();
  }
  
  class LocalHandler extends Handler {
    
    LocalHandler(Looper looper) {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_REQUEST_SUCCESS: {
          mListener.onSendActiveEmail();
          break;
        }
        case MSG_REQUEST_FAIL: {
          String errmsg = null;
          // obj is a String only for server failures with a message; every other failure yields a
          // null errmsg.
          if (msg.obj != null && msg.obj instanceof String) {
            errmsg = (String)msg.obj;
          }
          mListener.onSendActiveEmailError(msg.arg1, msg.arg2, errmsg);
          break;
        }
      }
      super.handleMessage(msg);
    }
  }
  
}
