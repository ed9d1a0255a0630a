/*
 * Keeps a push connection open through MessageClient and turns each pushed JSON message into a
 * notification. The connection is keyed on the logged-in user's qid, or on the device client id
 * otherwise. UserEventListener, installed in onStartCommand, restarts it when the user logs in or
 * out. handleMessage picks the page to open from msg_type, wraps it in a PendingIntent and hands
 * it to NotificationBuilder. onDestroy stops both the account listening and the connection.
 */
package com.qihoo360.bobao.app.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.TaskStackBuilder;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.activity.BrowserActivity;
import com.qihoo360.bobao.app.activity.MyMsgActivity;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.fragment.EnterpriseVulnFragment;
import com.qihoo360.bobao.app.fragment.SubscriptionFragment;
import com.qihoo360.bobao.app.fragment.WeeklyNewsDetailFragment;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.content.MessageClient;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.ConvertUtils;
import com.qihoo360.bobao.util.DeviceUtil;
import com.qihoo360.bobao.util.JsonUtils;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.NotificationInfo;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.notification.NotificationBuilder;

import org.json.JSONObject;

public class PushService extends UserService {

	static final boolean DEBUG = false;

	/**
	 * Values of msg_type. Any other value is dropped without a notification.
	 */
	public static final int TYPE_NEWS = 0;
	public static final int TYPE_WEEKLY = 1;
	public static final int TYPE_BROWSER = 2;
	public static final int TYPE_SPECIAL_TOPIC = 3;
	public static final int TYPE_COLUMN = 4;
	public static final int TYPE_MY_MSG = 5;

	private void handleMessage(String message) {

		Article article = new Article();
		NotificationInfo info = new NotificationInfo();

		JSONObject jsonObj = JsonUtils.parseJsonObject(message);

		int msgType = JsonUtils.getInt(jsonObj, "msg_type");

		// A msg_type of -1 ends handling before any notification work.
		if (msgType == -1) {
			return;
		}

		info.id = JsonUtils.getInt(jsonObj, "id");
		info.ticker = JsonUtils.getString(jsonObj, "ticker");
		info.title = JsonUtils.getString(jsonObj, "title");
		info.intro = JsonUtils.getString(jsonObj, "text");

		JSONObject dataObj = JsonUtils.getJsonObject(jsonObj, "data");

		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Every target intent carries msg_type, whichever page it opens.
		intent.putExtra("msg_type", msgType);

		switch (msgType) {
		case TYPE_NEWS:
			intent.setClass(this, NewsDetail2Activity.class);

			article.id = JsonUtils.getString(dataObj, "id");
			article.title = info.title;
			article.intro = info.intro;

			article.url = JsonUtils.getString(dataObj, "url");
			// The channel is derived from the article URL rather than sent in the message.
			article.category = Channel.getNameByUrl(article.url);

			intent.putExtra("info", article);
			break;
		case TYPE_WEEKLY:
			intent.setClass(this, SingleFragmentActivity.class);
			intent.putExtra("fragment_classname",
					WeeklyNewsDetailFragment.class.getName());
			int weekly_id = ConvertUtils
					.toInt(JsonUtils.getString(dataObj, "weekly_id"));

			// A weekly_id of -1 drops the whole message, so no notification appears.
			if (weekly_id == -1) {
				return;
			}
			intent.putExtra("id", weekly_id);
			break;
		case TYPE_BROWSER:
			intent.setClass(this, BrowserActivity.class);
			intent.putExtra("url", JsonUtils.getString(dataObj, "url"));
			break;
		case TYPE_SPECIAL_TOPIC:
			intent.setClass(this, SingleFragmentActivity.class);
			ActionUtils.putFragment(this,
					SubscriptionFragment.class, intent);

			break;
		case TYPE_COLUMN:
			intent.setClass(this, SingleFragmentActivity.class);
			ActionUtils.putFragment(this,
					EnterpriseVulnFragment.class, intent);
			break;
		case TYPE_MY_MSG:
			intent.setClass(this, MyMsgActivity.class);
			break;
		default:
			return;
		}

		Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this,
				R.anim.zoom_in, R.anim.alpha_out).toBundle();

		// Every message type uses NewsDetail2Activity's parent stack, so back navigation from any
		// target goes through those parents.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this)
				.addParentStack(NewsDetail2Activity.class).addNextIntent(intent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				(int) System.currentTimeMillis(),
				PendingIntent.FLAG_UPDATE_CURRENT, bundle);

		// one request code a message, so that each notification opens its own page
		info.contentIntent = stackBuilder.getPendingIntent(
				info.id,
				PendingIntent.FLAG_UPDATE_CURRENT, bundle);

		NotificationBuilder.getInstance(this).show(info);

	}

	/**
	 * Passes each raw message string from MessageClient to handleMessage on this service.
	 */
	class MessageListener implements MessageClient.MessageCallback {

		@Override
		public void onMessageReceived(String message) {

			handleMessage(message);

		}

	}

	@Override
	public void onCreate() {

		super.onCreate();

		initService();

		// The logged-in qid takes precedence; anonymous users connect under the device client id.
		if (AccountManager.getInstance(this).isLoggedIn()) {
			MessageClient.getInstance().start2(
					AccountManager.getInstance(this).getUser().qid,
					new MessageListener());
		} else {
			MessageClient.getInstance().start2(DeviceUtil.getClientId(this),
					new MessageListener());
		}
	}

	class UserEventListener extends AccountManager.AccountListener {

		@Override
		public void onLogout() {

			super.onLogout();

			// Stops the old session first, so the device-id session is the only one running.
			MessageClient.getInstance().stop();

			MessageClient.getInstance().start2(DeviceUtil.getClientId(PushService.this),
					new MessageListener());
		}

		@Override
		public void onLogin(UserProfile user) {

			// Switches the connection from the previous identity to the new user's qid.
			MessageClient.getInstance().stop();

			MessageClient.getInstance().start2(user.qid,
					new MessageListener());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the account broadcasts before closing the connection, so no login or logout
		// can restart it during shutdown.
		stopUserListening();

		MessageClient.getInstance().stop();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start command replaces the listener, but the broadcast receiver is registered only
		// once. START_NOT_STICKY means the system does not recreate the service after killing it;
		// a later start, such as one from MessageReceiver, is needed.
		setUserListener(new UserEventListener());

		return START_NOT_STICKY;
	}

}
