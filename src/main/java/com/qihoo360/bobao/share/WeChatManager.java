/*
 * Drives WeChat login and sharing through the WeChat SDK, using a single shared instance. Login
 * runs as a chain: setLoginListener sends an auth request, and the result comes back through
 * handleIntent, onResp and handleAuthResp. The auth code is then traded for tokens by
 * AccessTokenCallback, which calls fetchUserInfo, and parseUserInfo finally hands userInfo to the
 * listener. When autoRefresh is set, RefreshHandler refreshes the token until logout. Each share
 * builds a WXMediaMessage, stores its ShareListener in one field and sends the message, and
 * handleShareResp later reports the outcome to that listener.
 */
package com.qihoo360.bobao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.qihoo360.bobao.content.WeakHandler;
import com.qihoo360.bobao.net.http.HttpManager;
import com.qihoo360.bobao.util.AvatarUtil;
import com.qihoo360.bobao.util.DimenUtil;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatManager extends ShareBase implements IWXAPIEventHandler {

    static final boolean DEBUG = false;

    public static final String TYPE_IMG = "img";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_MUSIC = "music";
    public static final String TYPE_VIDEO = "vedio";
    public static final String TYPE_WEBPAGE = "webpage";
    public static final String TYPE_APPDATA = "appdata";
    public static final String TYPE_EMOJI = "emoji";
    /**
     * Thumbnails are scaled to this many pixels on each side, so any thumbBitmap becomes 72x72.
     */
    private static final int THUMB_SIZE = 72;

    private static final String URL_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code";
    private static final String URL_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%1$s&grant_type=refresh_token&refresh_token=%2$s";
    private static final String URL_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s";
    private static final String URL_AUTH_CHECK = "https://api.weixin.qq.com/sns/auth?access_token=%1$s&openid=%2$s";

    /**
     * AccessTokenCallback posts the literal 1 to start the cycle, so this value and that literal
     * must stay equal.
     */
    private static final int MSG_REFRESH_TOKEN = 1;

    private Context mContext;
    /**
     * Static so the callbacks can schedule refreshes through WeChatManager.handler. It is replaced
     * on each construction, which the singleton limits to once.
     */
    static RefreshHandler handler;
    // Two hours minus five minutes
    static final long REFRESH_INTERVAL = TimeUnit.HOURS.toMillis(2) - TimeUnit.MINUTES.toMillis(5);

    /**
     * Created by the first getInstance or getInstanceWithRefresh call; later calls ignore their
     * context and refresh flag. Through getInstance, autoRefresh is false.
     */
    private static WeChatManager instance;

    private IWXAPI wxApi;
    /**
     * Set by AccessTokenCallback and replaced by each successful refresh; refreshToken sends
     * whatever value is held here.
     */
    String mRefreshToken;
    boolean autoRefresh;
    static final String SCOPE_BASE = "snsapi_base";
    private static final String SCOPE_USERINFO = "snsapi_userinfo";

    /**
     * Holds the listener of the most recent share call. Each share overwrites it, so a late
     * response is reported to whoever shared last.
     */
    private ShareListener callback;

    /**
     * Registers the app with the WeChat API before any request is sent, and creates the handler
     * that the callbacks post to.
     */
    private WeChatManager(Context context, boolean autoRefresh) {
        mContext = context;
        this.autoRefresh = autoRefresh;
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        handler = new RefreshHandler(this);
    }

    /**
     * Builds the id from the type plus the current time in milliseconds. For example, type "text"
     * at 1234 ms gives "text1234", and a null type gives only the digits. Two calls of the same
     * type in the same millisecond get the same id.
     */
    private String createTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    public static WeChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManager(context, false);
        }
        return instance;
    }

    /**
     * withRefresh takes effect only when this call creates the instance; if an instance already
     * exists, the flag is ignored.
     */
    public static WeChatManager getInstanceWithRefresh(Context context, boolean withRefresh) {
        if (instance == null) {
            instance = new WeChatManager(context, withRefresh);
        }
        return instance;
    }

    /**
     * Trades the one-time auth code for tokens; AccessTokenCallback continues the login chain from
     * the reply.
     */
    void requestAccessToken(String code) {
        HttpManager.getInstance().request(String.format(URL_ACCESS_TOKEN, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code),
                new AccessTokenCallback(this));
    }

    /**
     * Fills userInfo field by field, then passes it to the login listener. Any missing field,
     * including the privilege array, throws and leaves earlier fields already overwritten. The
     * reply is then read again for an errcode: {"errcode":40001} reports 40001, while a non-JSON
     * body or one without errcode reports -1.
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
            JSONArray jsonArray = object.getJSONArray("privilege");
            if (jsonArray != null && jsonArray.length() != 0) {
                String[] array = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    array[i] = jsonArray.getString(i);
                }
            }
            if (loginListener != null) loginListener.onUserInfo(userInfo);
        } catch (JSONException e) {
            Logger.error(e);
            int code = -1;
            try {
                JSONObject object = new JSONObject(content);
                code = object.getInt("errcode");
                if (loginListener != null) loginListener.onLoginError(code);
            } catch (JSONException ee) {
                Logger.error(ee);
                if (loginListener != null) loginListener.onLoginError(code);
            }
        }
    }

    /**
     * Called by the activity that receives WeChat's result intent. The SDK dispatches the result
     * to onReq or onResp on this manager, and the activity is then finished.
     */
    public void handleIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
        wxApi.handleIntent(intent, this);
        activity.finish();
    }

    /**
     * Setting a listener also starts a login. The listener is stored first so that later callbacks
     * can reach it. If WeChat is not installed, only a toast is shown and the listener is never
     * called.
     */
    @Override
    public void setLoginListener(LoginListener listener) {
        super.setLoginListener(listener);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(mContext, "您没有安装微信!");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE_USERINFO;
            req.state = "App";
            wxApi.sendReq(req);
        }
    }

    /**
     * Only a success carrying a SendAuth.Resp continues the login. Cancel and denial end it
     * through the listener, and any other errCode produces no callback.
     */
    void handleAuthResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    requestAccessToken(((SendAuth.Resp) resp).code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (loginListener != null) loginListener.onLoginCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (loginListener != null) loginListener.onLoginError(-4);
                break;
        }
    }

    /**
     * Checks the token stored in userInfo against the given openId, and AuthCheckCallback passes
     * the errcode on to listener. It is meaningful only after a login has stored a token.
     */
    public void validateToken(String openId, ProgressCallback listener) {
        HttpManager.getInstance().request(String.format(URL_AUTH_CHECK, userInfo.accessToken, openId),
                new AuthCheckCallback(this, listener));
    }

    public void shareWebpage(ShareContent content, ShareListener callback) {
        this.callback = callback;
        if (this.callback != null) this.callback.onStart();
        WXWebpageObject localWXMediaMessage = new WXWebpageObject();
        localWXMediaMessage.webpageUrl = content.targetUrl;
        WXMediaMessage msg = new WXMediaMessage(localWXMediaMessage);
        msg.title = content.title;
        Bitmap bm = null;
        // A supplied bitmap wins over a resource id and is scaled to THUMB_SIZE; a decoded
        // resource is used at its own size. With neither, bm stays null when it is converted to
        // thumbData.
        if (content.thumbBitmap != null) {
            bm = Bitmap.createScaledBitmap(content.thumbBitmap, THUMB_SIZE, THUMB_SIZE,
                    true);
        } else if (content.thumbResId > 0) {
            bm = BitmapFactory.decodeResource(mContext.getResources(), content.thumbResId);
        }

        msg.thumbData = DimenUtil.bitmapToBytes(bm, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(TYPE_WEBPAGE);
        req.message = msg;
        // A flag of true posts to the timeline, and false sends to a chat session; the other share
        // methods make the same choice.
        req.scene = content.flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Each MSG_REFRESH_TOKEN message refreshes the token and posts the next one, so refreshes
     * repeat until logout removes the pending message.
     */
    static class RefreshHandler extends WeakHandler {

        public RefreshHandler(WeChatManager owner) {
            super(owner);
        }

        public void handleRefreshMessage(Message msg, WeChatManager owner) {
            super.onMessage(msg, owner);
            switch (msg.what) {
                case MSG_REFRESH_TOKEN:
                    owner.refreshToken();
                    // Re-posting here keeps the cycle going. The interval is 7,200,000 minus
                    // 300,000, which gives 6,900,000 ms (115 minutes) between refreshes.
                    sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, REFRESH_INTERVAL);
                    break;
            }
        }

        @Override
        public void onMessage(Message msg, Object owner) {
            handleRefreshMessage(msg, (WeChatManager) owner);
        }
    }

    /**
     * Maps the SDK result of the last share onto the stored ShareListener; any error code other
     * than the three handled here produces no callback.
     */
    void handleShareResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (callback != null) callback.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callback != null) callback.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (callback != null) callback.onError(-4);
                break;
        }
    }

    public void shareText(ShareContent content, ShareListener callback) {
        this.callback = callback;
        WXTextObject textObj = new WXTextObject();
        textObj.text = content.text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content.text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(TYPE_TEXT);
        req.message = msg;
        req.scene = content.flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Here a resource id wins over a bitmap, the reverse of shareWebpage. From a resource, the
     * full decoded image is shared with a scaled copy as its thumbnail. From a bitmap, the scaled
     * 72x72 copy serves as both the image and the thumbnail.
     */
    public void shareImage(ShareContent content, ShareListener callback) {
        this.callback = callback;
        Bitmap bitmap;
        WXImageObject imgObj;
        if (content.thumbResId > 0) {
            Bitmap source = BitmapFactory.decodeResource(mContext.getResources(), content.thumbResId);
            bitmap = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);

            imgObj = new WXImageObject(source);
            AvatarUtil.recycle(source);
        } else if (content.thumbBitmap != null) {
            bitmap = Bitmap.createScaledBitmap(content.thumbBitmap, THUMB_SIZE, THUMB_SIZE, true);

            imgObj = new WXImageObject(bitmap);
        } else {
            this.callback.onError(-1);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = DimenUtil.bitmapToBytes(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(TYPE_IMG);
        req.message = msg;
        req.scene = content.flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    public void openWeChat() {
        wxApi.openWXApp();
    }

    /**
     * Needs accessToken and openId already stored by AccessTokenCallback; the reply reaches
     * parseUserInfo through UserInfoCallback.
     */
    void fetchUserInfo() {
        HttpManager.getInstance().request(String.format(URL_USER_INFO, userInfo.accessToken, userInfo.openId),
                new UserInfoCallback(this));
    }

    /**
     * Sends the stored refresh token. RefreshTokenCallback replaces both tokens on success and
     * never notifies a listener.
     */
    void refreshToken() {
        HttpManager.getInstance().request(String.format(URL_REFRESH_TOKEN, "YOUR_WECHAT_APP_ID", mRefreshToken),
                new RefreshTokenCallback(this));
    }

    /**
     * Only stops the scheduled refresh; tokens and userInfo are not touched.
     */
    public void logout() {
        handler.removeMessages(MSG_REFRESH_TOKEN);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.debug("onReq:" + req.openId);
    }

    /**
     * Routes SDK responses by command type: auth results continue the login and message results
     * finish a share. Other types are ignored.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResp(resp);
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShareResp(resp);
                break;
        }
    }

}
