/*
 * Shares a web page to Weibo through the Weibo SDK. createInstance returns null when setting up
 * the SDK API throws. share reports onStart, checks that the Weibo client is installed, and then
 * sendWebpage sends a message made of a text part and a webpage part. The caller routes the reply
 * through handleResponse with its own IWeiboHandler.Response and passes the result to onResponse,
 * which maps the error code onto the listener from the latest share call. Each createInstance call
 * builds a new API object.
 */
package com.qihoo360.bobao.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo360.bobao.util.ToastUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare {
	
	static final boolean DEBUG = false;
	
    private ShareListener listener;
    /**
     * Starts true and is cleared only when the constructor catches a Throwable.
     */
    private boolean initialized = true;
    private Activity mActivity;
    private IWeiboShareAPI weiboApi;

    private WeiboShare(Activity c){
        super();
        
        mActivity = c;
        
        try {
			weiboApi = WeiboShareSDK.createWeiboAPI(mActivity, ShareConfig.WEIBO_APP_KEY);

            weiboApi.registerApp();
		} catch (Throwable e) {
			initialized = false;
		}
    }
    
    /**
     * 创建微博实例
     * @param c
     * @return 初始化失败时返回null
     */
    public static WeiboShare createInstance(Activity c){
    	WeiboShare wb = new WeiboShare(c);
        
        if (!wb.initialized){
        	wb = null;
        }
        
        return wb;
    }
    
    public void handleResponse(Intent data, IWeiboHandler.Response resp){
    	
    	if (null != weiboApi){
    		weiboApi.handleWeiboResponse(data, resp);
    	}
    }
    
    /**
     * 分享网页
     */
    public void sendWebpage(ShareContent c){

        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        
        TextObject textObject = new TextObject();
        textObject.text = c.text;
        
        multiMessage.textObject = textObject;

        WebpageObject mediaObject = new WebpageObject();

        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = c.title;
        // An empty or null description falls back to the title.
        mediaObject.description = TextUtils.isEmpty(c.description)?c.title:c.description;
        
        // The image is chosen in order: the Bitmap first, then a resource id if it is above 0.
        // imageUrl is not used, so with thumbBitmap null and thumbResId 0 no thumbnail is set.
        if(c.thumbBitmap != null){

            mediaObject.setThumbImage(c.thumbBitmap);
        }
        else if(c.thumbResId>0){
        	
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), c.thumbResId);
            
            mediaObject.setThumbImage(bmp);
        }

        mediaObject.actionUrl = c.targetUrl;
        // The webpage's default text is always the fixed string "default".
        mediaObject.defaultText = "default";
        
        multiMessage.mediaObject = mediaObject;
        
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        
        //用transaction唯一标识一个请求
        request.transaction  = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        
    	weiboApi.sendRequest(mActivity, request);
    }
    
    /**
     * 发送微博
     * @param c
     * @param l
     */
    public void share(ShareContent c, ShareListener l){
    	
    	listener = l;
    	
        if (null != listener) listener.onStart();
        
        // 未安装微博客户端时提示并回调失败
        if (!weiboApi.isWeiboAppInstalled()) {
        	
        	ToastUtil.show(mActivity, "未安装微博客户端!");
        	
        	// A missing client ends the share right away with error code -1, after the toast, and
        	// no request is sent.
        	if (null != listener) listener.onError(-1);
        }
        else{
        	sendWebpage(c);
        }
	}
    
    /**
     * Results go to the listener from the most recent share call.
     */
    public void onResponse(BaseResponse baseResp){
        
        // 0: 成功, 1: 取消, 2: 失败
        switch (baseResp.errCode) {
        case 0:
        	if (null != listener) listener.onSuccess();
            break;
            
        case 1:
        	
        	if (null != listener) listener.onCancel();
        	
            break;
            
        case 2:
        	
        	if (null != listener) listener.onError(-1);
        	
            break;
            
        // Error codes outside 0 to 2 produce no callback.
        default:
            break;
        }
    }
}
