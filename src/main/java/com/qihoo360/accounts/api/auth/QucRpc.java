/*
 * Sends one authenticated POST request per call and reports the result to a listener on the thread
 * of a given Looper. request checks the network and the device clock, then builds a UserCenterRpc
 * and runs it through an AsyncStringPostRequestWrapper. The wrapper's callbacks turn the reply or
 * the error into a Message on mHandler. LocalHandler then calls the listener's success or error
 * method. Every outcome, including the early checks, goes through the handler's queue, so the
 * listener is never called directly from inside request.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.CoreConstant.ResponseDataType;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.util.ArrayList;
import java.util.Map;

public class QucRpc {
  
  private static final String  TAG                = "ACCOUNT." + QucRpc.class.getSimpleName();
  
  /**
   * Message kinds for mHandler; on failure arg1 and arg2 carry two error codes, and obj holds
   * either an RpcResponseInfo or a String message.
   */
  private final static int     MSG_REQUEST_SUCCESS = 0;
  private final static int     MSG_REQUEST_FAIL    = 1;
  
  private final Context        mContext;
  private final ClientAuthKey  mAuthKey;
  
  final LocalHandler           mHandler;
  private final IQucRpcListener mListener;
  
  /**
   * 
   * @param context 上下文
   * @param authKey QHS授权密钥对象
   * @param looper 消息队列,处理到异步请求结果
   * @param listener 请求结果监听器
   */
  public QucRpc(Context context, ClientAuthKey authKey, Looper looper,
      IQucRpcListener listener) {
    this.mContext = context;
    this.mAuthKey = authKey;
    // The handler is bound to the supplied looper, so listener callbacks run on that looper's
    // thread.
    this.mHandler = new LocalHandler(looper);
    this.mListener = listener;
  }
  
  public final void request(String urlPath, ArrayList PostData,
      Map<String, String> paramsMap, ResponseDataType responseDataType) {
    // Passes null for both resKey and respDataName.
    request(urlPath, PostData, paramsMap, null, responseDataType, null);
  }
  
  /**
   * 
   * @param urlPath
   * @param PostData
   * @param paramsMap
   * @param resKey
   * @param responseDataType
   * @param respDataName http请求的返回值,保存到数据结构RpcResponseInfo中某一个变量的key值
   */
  @SuppressWarnings("unchecked")
  public final void request(String urlPath, ArrayList PostData,
      Map<String, String> paramsMap, ArrayList<String> resKey, final ResponseDataType responseDataType, final String respDataName) {
    
    // Precondition failures are posted as messages instead of being thrown, so the caller learns
    // of them asynchronously, like server errors; obj is a String here, so the handler takes its
    // non-RpcResponseInfo branch.
    if (!NetCheckUtil.isNetworkAvailable(mContext)) {
      mHandler.obtainMessage(MSG_REQUEST_FAIL, 10001,
          20100, "网络异常，连接服务器时出错").sendToTarget();
      return;
    } else if (!DateCheckUtil.isInCertifacateValidTime()) {
      mHandler.obtainMessage(MSG_REQUEST_FAIL, 10002,
          20012, "证书错误(手机当前时间错误，请调整手机时间)").sendToTarget();
      return;
    }
    
    UserCenterRpc rpc = new UserCenterRpc(mContext, mAuthKey, urlPath,
        PostData, paramsMap);
    
    new AsyncStringPostRequestWrapper(mContext, paramsMap, rpc, resKey) {
      @Override
      protected void dataArrival(String jsonString) {
        RpcResponseInfo info;
        // A null type falls back to the no-argument RpcResponseInfo constructor.
        if (responseDataType == null) {
          info = new RpcResponseInfo();
        } else {
          info = new RpcResponseInfo(responseDataType);
        }
        if (respDataName != null) {
          info.setReponseInfoKeyName(respDataName);
        }
        // Cookies and headers are attached before parsing, so the listener sees them on both
        // success and failure.
        Map<String, String> cookieMap = getCookie();
        Map<String, String> headMap = getResponseHeaders();
        info.setCookies(cookieMap);
        info.setHeaders(headMap);
        // Success needs both a successful parse and errno 0; a reply that parses with errno 5 goes
        // to the failure branch as arg1 10000, arg2 5, with info as obj.
        if (info.from(jsonString) && info.errno == 0) {
          mHandler.obtainMessage(MSG_REQUEST_SUCCESS, info).sendToTarget();
        } else {
          int errno = 0;
          if (info != null) {
            errno = info.errno;
          }
          mHandler.obtainMessage(MSG_REQUEST_FAIL, 10000, errno,
              info).sendToTarget();
        }
      }
      
      @Override
      public void exceptionCaught(int errCode) {
        // Transport errors report the wrapper's code in arg2 and a fixed String as obj, with no
        // RpcResponseInfo.
        mHandler.obtainMessage(MSG_REQUEST_FAIL, 10001, errCode, "请求异常")
            .sendToTarget();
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
          mListener.onRpcSuccess((RpcResponseInfo) msg.obj);
          break;
        }
        case MSG_REQUEST_FAIL: {
          // The type of obj decides the message source: an RpcResponseInfo supplies its errmsg and
          // is passed on, and a String is used as the message itself with null info.
          if (msg.obj instanceof RpcResponseInfo) {
            RpcResponseInfo rpcInfo = (RpcResponseInfo) msg.obj;
            mListener.onRpcError(msg.arg1, msg.arg2, rpcInfo.errmsg,
                rpcInfo);
          } else {
            mListener.onRpcError(msg.arg1, msg.arg2, (String)msg.obj,
                null);
          }
          break;
        }
      }
      super.handleMessage(msg);
    }
  }
  
}
