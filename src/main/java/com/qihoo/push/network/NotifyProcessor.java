/*
 * Posts a parsed push message as a status-bar notification whose tap opens QStatActivity with the
 * message's launch targets. show reads the fields NotifyBean.parse filled, takes the message id
 * from the raw payload, and resolves the small icon through getIconId, which falls back to the
 * app's own icon when the named drawable is not found. Every exception and error is logged and
 * swallowed, so callers get no signal when nothing is posted.
 */
package com.qihoo.push.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.push.QStatActivity;
import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * 在通知栏显示推送消息
 *
 */
public class NotifyProcessor {
	//log tag
	private static final String TAG = "QNotifyProcess";
	
	/**
	 * 根据通知栏显示
	 * @param context
	 * @param bean
	 * @param payload
	 */
	public static void show(Context context,NotifyBean bean,String payload) {
		Log.d(TAG, "PAYLOAD : " + payload);
	    Log.d(TAG, "Context : " + context.getPackageName());
	    
		PendingIntent contentIntent = null;		
		try {
			//消息ID
		    String id = PushUtils.getMsgId(payload);
			//产生随机数，作为通知ID和PendingIntent的请求码
			Random r = new Random();
			// One random value serves as the PendingIntent request code, the notification id and
			// the notifyId extra, so each message gets its own notification slot and the tap
			// intent carries the id it was posted under.
			int random = r.nextInt();
			if (random < 0) {
				random = -random;
			}
			
			// PendingIntents whose intents differ only in extras are matched as the same one, so
			// the distinct request code is what keeps an earlier notification's extras from being
			// replaced by this message's.
			Intent intent = new Intent(context,QStatActivity.class);
			intent.putExtra("url", bean.url);
			intent.putExtra("activity", bean.activity);
			intent.putExtra("application", bean.application);
			intent.putExtra("msgId",id);
			if(!TextUtils.isEmpty(bean.custom)){
				intent.putExtra("custom", bean.custom);
			}
			intent.putExtra("app",bean.app);
			intent.putExtra("notifyId", random);
			
			//使用随机请求码，避免出现pendingIntent覆盖
		    contentIntent = PendingIntent.getActivity(context, random, intent, 
			    			Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Notification notification = new Notification(
					getIconId(context,bean.icon),
					bean.ticker,
					System.currentTimeMillis());
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			if(TextUtils.isEmpty(bean.app)){
				LogUtil.logDebug(TAG,"bean.app is null");
			}
			notification.setLatestEventInfo(
			    	context, 
			    	bean.title,
			    	bean.text,
			    	contentIntent
				);
			
			// Each system default is OR-ed in only when the payload set its flag; with none set,
			// defaults stays 0.
			if (bean.playSound) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (bean.playVibrate) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			if (bean.playLights) {
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			}
			
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(random, notification);
			
			HashMap h = new HashMap();
			h.put("msgId", id);

		} catch (Exception e) {
			LogUtil.logException(TAG,e);
		} catch (Error e) {
			LogUtil.logException(TAG,e);
		}
	}
	
	private static int getIconId(Context context,String icon){
    	// The result is 0 only if neither the named drawable nor the application icon yields an
    	// id.
    	int resourceId=0;
    	PackageManager pm=null;
    	String packageName = "";
    	try{
    		pm = context.getPackageManager();
    		packageName = context.getPackageName();
    		Resources resource = context.getResources();
    		// getIdentifier returns 0 when this package has no drawable of that name, e.g. an
    		// empty or unknown icon name, which sends control to the fallback below.
    		resourceId = resource.getIdentifier(icon, "drawable", packageName);
    	}catch(Exception e){
    		LogUtil.logException(TAG,e);
    	}catch(Error e){
    		LogUtil.logException(TAG,e);
		}
    	//如果获取的icon为0，则直接拿应用的图标
    	if(resourceId==0){
			try {
				PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
				resourceId = packInfo.applicationInfo.icon;
				LogUtil.logDebug(TAG, "pkg: "+packageName+", id: "+resourceId);
			} catch (Exception e) {
				LogUtil.logException(TAG,e);
			}catch(Error e){
	    		LogUtil.logException(TAG,e);
			}
    	}
    	return resourceId;
    }
    
}
