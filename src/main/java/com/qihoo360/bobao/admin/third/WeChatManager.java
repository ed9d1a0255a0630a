/*
 * Drives WeChat login and sharing through the Tencent OpenSDK as a process-wide singleton. Login
 * starts in setListener, which sends an auth request; handleIntent lets the SDK call onResp, a
 * successful code is exchanged for tokens, and AccessTokenCallback then calls requestUserInfo so
 * parseUserInfo can fill userInfo and notify the login listener. Each share method stores its
 * ShareCallback in one field, so only the latest share receives handleShareResponse. With auto
 * refresh on, a static RefreshHandler re-requests the access token every 115 minutes until logout
 * removes the pending message.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.qihoo360.bobao.content.WeakHandler;
import com.qihoo360.bobao.request.RequestManager;
import com.qihoo360.bobao.util.BitmapUtils;
import com.qihoo360.bobao.util.ConvertUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login and sharing. The access token is refreshed periodically while logged in.
 */
public class WeChatManager extends ThirdPartyBase implements IWXAPIEventHandler {
    public static final String TEXT_TYPE = "text";
    public static final String IMAGE_TYPE = "img";
    public static final String MUSIC_TYPE = "music";
    public static final String VIDEO_TYPE = "vedio";
    public static final String WEBPAGE_TYPE = "webpage";
    public static final String APPDATA_TYPE = "appdata";
    public static final String EMOJI_TYPE = "emoji";
    /**
     * Thumbnail edge in pixels: share thumbnails are scaled to 72 x 72 before being PNG-encoded
     * into thumbData.
     */
    private static final int THUMB_SIZE = 72;

    /**
     * Filled by String.format with the app id, the app secret and the one-time code from the
     * SendAuth response, in that order.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
            + "?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code";
    private static final String REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%1$s"
            + "&grant_type=refresh_token&refresh_token=%2$s";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%1$s"
            + "&openid=%2$s";
    /**
     * Token check used by checkAuth; the reply's errcode is handed to the caller unchanged.
     */
    private static final String AUTH_CHECK_URL = "https://api.weixin.qq.com/sns/auth?access_token=%1$s"
            + "&openid=%2$s";
    /**
     * AccessTokenCallback posts the literal 1, so this value and that literal must stay equal for
     * the loop to start.
     */
    private static final int MSG_REFRESH_TOKEN = 1;
    static final boolean DEBUG = false;

    private static WeChatManager instance;
    private static final String SCOPE_USER_INFO = "snsapi_userinfo";

    static final String SCOPE_BASE = "snsapi_base";
    private Context mContext;
    private IWXAPI wxApi;
    /**
     * Fixed at construction and read by AccessTokenCallback to decide whether to start the refresh
     * loop.
     */
    boolean autoRefresh;
    /**
     * Each share method overwrites this before sending, so an earlier share's result would reach
     * the newer callback.
     */
    private ShareCallback shareListener;
    /**
     * Written by AccessTokenCallback and RefreshTokenCallback, and read by refreshAccessToken.
     */
    String refreshToken;
    /**
     * Static so the callbacks can post to it without a manager reference; assigned in the
     * constructor.
     */
    static RefreshHandler handler;
    /**
     * 7,200,000 ms minus 300,000 ms = 6,900,000 ms, so each refresh runs 5 minutes short of every
     * two hours.
     */
    static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(2) - TimeUnit.MINUTES.toMillis(5);

    private WeChatManager(Context context, boolean refresh) {
        this.mContext = context;
        autoRefresh = refresh;
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this.mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        handler = new RefreshHandler(this);
    }

    private String buildTransaction(String type) {
        // Appends the millisecond clock to the type, for example "text" followed by the current
        // millis; a null type yields the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Lazily creates the single instance. Only the first call's context and refresh flag are used;
     * later calls return the existing manager unchanged.
     */
    public static WeChatManager getInstance(Context context, boolean refresh) {
        if (instance == null) {
            instance = new WeChatManager(context, refresh);
        }
        return instance;
    }

    /**
     * Same as getInstance with auto refresh off, unless an instance already exists.
     */
    public static WeChatManager getDefaultInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManager(context, false);
        }
        return instance;
    }

    /**
     * Exchanges the one-time code from the auth response for tokens; AccessTokenCallback continues
     * the login chain.
     */
    void requestAccessToken(String code) {
        RequestManager.getInstance().get(
                String.format(ACCESS_TOKEN_URL, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                        code), new AccessTokenCallback(this));
    }

    /**
     * Any missing key (privilege included) or a non-numeric sex throws into the catch block, so
     * onUserInfo fires only when every field parsed.
     */
    void parseUserInfo(String content) {
        try {
            JSONObject object = new JSONObject(content);
            userInfo.openId = object.getString("openid");
            userInfo.nickname = object.getString("nickname");
            userInfo.gender = object.getInt("sex");
            userInfo.province = object.getString("province");
            userInfo.city = object.getString("city");
            userInfo.country = object.getString("country");
            userInfo.avatarUrl = object.getString("headimgurl");
            JSONArray joArray = object.getJSONArray("privilege");
            if (joArray != null && joArray.length() != 0) {
                String[] privilege = new String[joArray.length()];
                for (int i = 0; i < joArray.length(); i++) {
                    privilege[i] = joArray.getString(i);
                }
            }
            if (listener != null) {
                listener.onUserInfo(userInfo);
            }
        } catch (JSONException e) {
            Logger.printException(e);
            // An error reply such as {"errcode":N,...} lacks the user fields and ends up here,
            // where N is forwarded; if the body is not JSON or has no errcode, the listener gets
            // -1.
            int errCode = -1;
            try {
                JSONObject object = new JSONObject(content);
                errCode = object.getInt("errcode");
                if (listener != null) {
                    listener.onError(errCode);
                }
            } catch (JSONException ignored) {
                Logger.printException(ignored);
                if (listener != null) {
                    listener.onError(errCode);
                }
            }
        }
    }

    /**
     * Sets the activity's intent and lets the SDK parse it and call back onReq or onResp on this
     * manager, then finishes the activity.
     */
    public void handleIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
        wxApi.handleIntent(intent, this);
        activity.finish();
    }

    /**
     * Setting a login listener also starts login. If WeChat is missing, only a toast is shown and
     * the listener gets no callback; otherwise a SendAuth request for the user-info scope is sent.
     */
    @Override
    public void setListener(LoginListener listener) {
        super.setListener(listener);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showCustomToast(mContext, "您没有安装微信!");
        } else {
            // 发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE_USER_INFO;
            req.state = "App";
            wxApi.sendReq(req);
        }
    }

    void handleAuthResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only auth responses carry a code to exchange; any other ERR_OK response is
                // ignored here.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    requestAccessToken(authResp.code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (listener != null) {
                    listener.onError(BaseResp.ErrCode.ERR_AUTH_DENIED);
                }
                break;
            default:
                if (listener != null) {
                    listener.onError(resp.errCode);
                }
                break;
        }
    }

    /**
     * 检测token是否失效
     */
    public void checkAuth(String openId, ErrorCodeCallback callback) {
        // Checks the currently stored access token against the given openId, so the result
        // describes whichever token the last login or refresh left behind.
        RequestManager.getInstance().get(
                String.format(AUTH_CHECK_URL, userInfo.accessToken, openId),
                new AuthCheckCallback(this, callback));
    }

    /**
     * onBegin fires before the message is built. The thumbnail is the supplied bitmap scaled to 72
     * x 72, else the resource decoded at its own size, else none.
     */
    public void shareWebpage(ShareParams params, ShareCallback callback) {
        shareListener = callback;
        if (shareListener != null) {
            shareListener.onBegin();
        }
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = params.shareUrl;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = params.title;
        Bitmap thumb = null;
        if (params.thumbnail != null) {
            thumb = Bitmap.createScaledBitmap(params.thumbnail, THUMB_SIZE, THUMB_SIZE, true);
        } else if (params.thumbResId > 0) {
            thumb = BitmapFactory.decodeResource(mContext.getResources(), params.thumbResId);
        }
        // thumb is still null when neither thumbnail source was given.
        message.thumbData = ConvertUtils.bitmapToPngBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(WEBPAGE_TYPE);
        req.message = message;
        // enabled picks the scene: true posts to the Timeline, false sends to a chat session.
        req.scene = (params.enabled ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
    }

    /**
     * Maps the SDK's share result onto the last stored ShareCallback. Any code other than OK,
     * cancel or auth-denied goes to onFailure unchanged.
     */
    void handleShareResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (shareListener != null) {
                    shareListener.onSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (shareListener != null) {
                    shareListener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (shareListener != null) {
                    shareListener.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED);
                }
                break;
            default:
                if (shareListener != null) {
                    shareListener.onFailure(resp.errCode);
                }
                break;
        }
    }

    /**
     * No onBegin is sent here. The same text fills both the text object and the description.
     */
    public void shareText(ShareParams params, ShareCallback callback) {
        shareListener = callback;
        WXTextObject textObj = new WXTextObject();
        textObj.text = params.text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = params.text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(TEXT_TYPE);
        req.message = msg;
        req.scene = (params.enabled ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
    }

    /**
     * A resource id takes priority over a supplied bitmap. With neither, onFailure(-1) is called
     * and nothing is sent.
     */
    public void shareImage(ShareParams params, ShareCallback callback) {
        shareListener = callback;
        WXImageObject imageObject;
        Bitmap thumb = null;
        if (params.thumbResId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), params.thumbResId);
            thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            // The image object is built from the full decoded bitmap before that bitmap is
            // recycled; the 72 x 72 copy serves as the thumbnail.
            imageObject = new WXImageObject(bitmap);
            BitmapUtils.recycle(bitmap);
        } else if (params.thumbnail != null) {
            thumb = Bitmap.createScaledBitmap(params.thumbnail, THUMB_SIZE, THUMB_SIZE, true);
            // For a supplied bitmap, the scaled 72 x 72 copy is both the shared image and the
            // thumbnail.
            imageObject = new WXImageObject(thumb);
        } else {
            if (shareListener != null) {
                shareListener.onFailure(-1);
            }
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = ConvertUtils.bitmapToPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(IMAGE_TYPE);
        req.message = msg;
        req.scene = (params.enabled ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        wxApi.sendReq(req);
    }

    public void openWXApp() {
        wxApi.openWXApp();
    }

    /**
     * Needs the access token and open id that AccessTokenCallback stored, so it runs only after
     * the token exchange.
     */
    void requestUserInfo() {
        RequestManager.getInstance().get(
                String.format(USER_INFO_URL, userInfo.accessToken, userInfo.openId),
                new UserInfoCallback(this));
    }

    /**
     * Sends the stored refresh token; RefreshTokenCallback replaces both tokens from the reply.
     */
    void refreshAccessToken() {
        RequestManager.getInstance().get(
                String.format(REFRESH_TOKEN_URL, "YOUR_WECHAT_APP_ID", refreshToken),
                new RefreshTokenCallback(this));
    }


    /**
     * Only cancels the pending refresh message, which stops the loop; stored tokens and user info
     * are left as they are.
     */
    public void logout() {
        handler.removeMessages(MSG_REFRESH_TOKEN);
    }


    @Override
    public void onReq(BaseReq req) {
        Logger.printChunked("onReq:" + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Login results go to handleAuthResponse and share results to handleShareResponse; other
        // command types are ignored.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResponse(resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShareResponse(resp);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the manager to WeakHandler, which hands it back as base in onMessage for each refresh
     * message.
     */
    static class RefreshHandler extends WeakHandler {

        public RefreshHandler(WeChatManager owner) {
            super(owner);
        }

        @Override
        public void onMessage(Message msg, Object base) {
            handleMessage(msg, (WeChatManager) base);
        }

        public void handleMessage(Message msg, WeChatManager owner) {
            super.onMessage(msg, owner);
            switch (msg.what) {
                case MSG_REFRESH_TOKEN:
                    owner.refreshAccessToken();
                    // Rescheduling here, rather than in RefreshTokenCallback, keeps the loop
                    // running even when a refresh request fails.
                    sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, REFRESH_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    }
}
