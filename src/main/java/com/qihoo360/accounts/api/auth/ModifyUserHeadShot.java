/*
 * Uploads an avatar image through the user-center RPC method named by METHOD. request() rejects
 * null arguments, a missing network and a bad device clock, each with a fixed message string.
 * Otherwise it builds a Q/T cookie map, used by both UserCenterRpc and the upload wrapper, and
 * streams the file with head_type as the only extra parameter. The reply is parsed into an
 * RpcResponseInfo that carries the response cookies. LocalHandler reports success with the reply's
 * string payload and fresh Q/T tokens, or failure with codes and a message, on the constructor's
 * Looper.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.i.IUploadHeadSheatListenser;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;
import com.qihoo360.accounts.api.http.p.AsyncUploadFileRequestWrapper;
import com.qihoo360.accounts.api.util.DateCheckUtil;
import com.qihoo360.accounts.api.util.NetCheckUtil;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传头像
 */
public class ModifyUserHeadShot {
    
    /**
     * RPC method name handed to UserCenterRpc for every upload.
     */
    public static final String METHOD = "UserIntf.modifyUserHeadShot";

    private static final String TAG = "ACCOUNT.UploadHeadSheat";
    
    /**
     * Passed to setReponseInfoKeyName on each reply before parsing; the success callback then
     * reads the payload with getString().
     */
    private final String RET_DATA_TYPE = "head_shot";

    final LocalHandler mHandler;

    private final Context mContext;

    private final IUploadHeadSheatListenser mListener;

    private final ClientAuthKey mAuthKey;

    private static final int MSG_REQUEST_SUCCESS = 0;

    private static final int MSG_REQUEST_FAIL = 1;

    public ModifyUserHeadShot(
            final Context ctx, 
            final ClientAuthKey authKey,
            final Looper looper, 
            final IUploadHeadSheatListenser listener) {

        this.mContext = ctx;
        this.mAuthKey = authKey;
        this.mHandler = new LocalHandler(looper);
        this.mListener = listener;
    }

    /**
     * Only null is rejected at first, so empty tokens, an empty head type or an empty file name
     * pass that check. Every failure in this class puts a String or an RpcResponseInfo in obj, so
     * the listener always gets some message source.
     */
    public final void request(final String qToken, 
                              final String tToken, 
                              final String headType,
                              final DataInputStream stream, 
                              final String fileName) {
        if(qToken == null || tToken == null || headType == null || stream == null || fileName == null) {
            
            this.mHandler.obtainMessage(
                    MSG_REQUEST_FAIL, 
                    10002, 
                    20015, "无效的参数")
                    .sendToTarget();
        } else if (!NetCheckUtil.isNetworkAvailable(this.mContext)) {
            this.mHandler.obtainMessage(MSG_REQUEST_FAIL,
                    10001,
                    20100, "网络异常，连接服务器时出错")
                    .sendToTarget();
        } else if (!DateCheckUtil.isInCertifacateValidTime()) {
            this.mHandler.obtainMessage(
                    MSG_REQUEST_FAIL,
                    10002,
                    20012, "证书错误(手机当前时间错误，请调整手机时间)")
                    .sendToTarget();
        } else {
            
            // The same map instance goes to both the rpc and the upload wrapper, so both carry the
            // caller's Q and T.
            final Map cookies = new HashMap();
            cookies.put("Q", qToken);
            cookies.put("T", tToken);
            
            // 接口参数
            final ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // head_type is the only RPC parameter; the file itself goes to the wrapper as a stream
            // plus fileName.
            nvps.add(new BasicNameValuePair("head_type", headType));
            
            final UserCenterRpc rpc = new UserCenterRpc(
                    this.mContext, 
                    this.mAuthKey, 
                    METHOD, 
                    nvps, cookies);
            
            final AsyncUploadFileRequestWrapper reqTask = new AsyncUploadFileRequestWrapper(
                    this.mContext, cookies, stream, fileName, rpc) {

                // 服务器请求异步响应结果
                @Override
                protected void dataArrival(final String responseStr) {

                    // The reply is read as a string payload, and this response's cookies are
                    // attached so the handler can take the new Q and T from them.
                    final RpcResponseInfo response = new RpcResponseInfo(CoreConstant.ResponseDataType.RESPONSE_STRING);
                    response.setReponseInfoKeyName(RET_DATA_TYPE);
                    response.setCookies(getCookie());
                    
                    final boolean isValidInfo = response.from(responseStr);
                    if (isValidInfo && response.errno == 0) {
                        mHandler.obtainMessage(MSG_REQUEST_SUCCESS, response)
                                .sendToTarget();
                    } else {
                        // On failure the whole RpcResponseInfo is posted, not just its text, and
                        // the handler takes errmsg from it.
                        final int errno = response != null ? response.errno : 0;
                        mHandler.obtainMessage(MSG_REQUEST_FAIL,
                                10000,
                                errno,
                                response)
                             .sendToTarget();
                    }
                }

                @Override
                public void exceptionCaught(final int errno) {
                    // Transport errors carry a fixed message in obj instead of null.
                    mHandler.obtainMessage(
                            MSG_REQUEST_FAIL,
                            10001,
                            errno, "请求异常")
                            .sendToTarget();
                }
            };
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
                case MSG_REQUEST_SUCCESS: {
                    
                    final RpcResponseInfo resRpcInfo = (RpcResponseInfo)msg.obj;
                    // Tokens come from the cookies attached in dataArrival, and a missing Q or T
                    // key gives null for that token.
                    final String qToken = (String)(resRpcInfo.getCookies().get("Q"));
                    final String tToken = (String)(resRpcInfo.getCookies().get("T"));
                    mListener.onRpcSuccess(resRpcInfo.getString(), qToken, tToken);
                    
                    break;
                }
                case MSG_REQUEST_FAIL:
                    
                    // Failures built from a server reply pass that reply's errmsg; the early
                    // checks and transport errors pass their String obj directly.
                    if(msg.obj instanceof RpcResponseInfo) {
                        final RpcResponseInfo resRpcInfo = (RpcResponseInfo)msg.obj;
                        mListener.onRpcError(msg.arg1, msg.arg2, resRpcInfo.errmsg);
                    } else {
                        mListener.onRpcError(msg.arg1, msg.arg2, (String)msg.obj);
                    }
                    
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
