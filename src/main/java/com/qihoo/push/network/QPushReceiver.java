/*
 * Dispatches the library's two in-app broadcasts: push notifies carrying a payload, and local
 * events. Both paths first require the targetPack extra to equal this app's package, so broadcasts
 * meant for another app are ignored. A notify payload is parsed with NotifyBean and routed by
 * displayType; local events show the registration status or track app starts. Any exception or
 * error is logged and dropped.
 */
package com.qihoo.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qihoo.push.util.FloatIconManager;
import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * 推送消息广播接收处理
 *  [1.]接收通知消息，显示通知、弹出窗口或转发给应用
 *  [2.]本地消息，目前有获取注册状态(通过Toast显示)、点击、下载、应用启动
 */
public class QPushReceiver extends BroadcastReceiver {
	// log标识
	private static final String TAG = "QPushReceiver";

	// 上次记录应用启动的时间
	private static long lastAppStartTime = 0L;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();

			// getExtras returns null when the intent carries no extras; the bundle reads below
			// then throw and the catch logs it.
			Bundle bundle = intent.getExtras();

			LogUtil.logDebug(TAG, "action: " + action);

			/** 通知过来的消息 **/
			if ("com.qihoo.push.action.notify".equals(action)) {
				// 目标应用包名
				String targetPack = bundle.getString("targetPack");
				LogUtil.logDebug(TAG, "Notify targetPack: " + targetPack);

				if (context.getPackageName().equals(targetPack)) {
					// 需要显示的消息内容
					String message = bundle.getString("payload");
					LogUtil.logDebug(TAG, "Encode payload: " + message);
					
					NotifyBean bean = new NotifyBean(message);
					boolean parseResult = bean.parse();
					// 解析成功
					if(parseResult) {
						
						// 通知
						if("notification".equals(bean.displayType)) {
							NotifyProcessor.show(context, bean, message);
						}  
						// alert
						else if("alert".equals(bean.displayType)) {
							FloatIconManager.show(context, bean, message);
						}
						// comm msg
						else {
							// Every parsed type other than notification or alert, including
							// message and a missing displayType, is forwarded as the raw payload
							// on a separate action limited to this package, so this receiver does
							// not get it back.
							Intent intentUA = new Intent();
							intentUA.setAction("com.qihoo.push.app.msg");
							intentUA.putExtra("payload", message);
							intentUA.setPackage(context.getPackageName());
							context.sendBroadcast(intentUA);
							
						    String id = PushUtils.getMsgId(message);
							HashMap h = new HashMap();
							h.put("msgId", id);
							h.put("custom", "1");
						}
					}
					
				}
			}
			/** 本地消息 **/
			else if ("com.qihoo.push.action.local".equals(action)) {
				String code = bundle.getString("type");
				String message = bundle.getString("data");
				String targetPack = bundle.getString("targetPack");
				LogUtil.logDebug(TAG, "type: " + code + ", data: " + message
						+ ", targetPack: " + targetPack);

				if (context.getPackageName().equals(targetPack)) {
					if ("get_status".equals(code)) {
						// 展示状态
						String status = PushClient.getStatus();
						Toast.makeText(context, status, Toast.LENGTH_LONG)
						.show();
					} else if ("notify_click".equals(code)) {
						HashMap h = new HashMap();
						h.put("msgId", message);

					} else if ("down_start".equals(code)) {
						HashMap h = new HashMap();
						h.put("msgId", message);

					} else if ("down_finish".equals(code)) {
						HashMap h = new HashMap();
						h.put("msgId", message);

					} else if ("app_start".equals(code)) {
						long curTime = new Date().getTime();
						// 30 * 60 * 1000 is 1,800,000 ms; the first app_start always records
						// because lastAppStartTime starts at 0, and later ones record only when
						// strictly more time has passed, e.g. last 5,000,000 and now 6,800,000 is
						// ignored while 6,800,001 is recorded.
						if (curTime - lastAppStartTime > 30 * 60 * 1000) {
							// 超过30分钟才更新时间
							lastAppStartTime = curTime;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		} catch (Error e) {
			LogUtil.logException(TAG, e);
		}
	}
}
