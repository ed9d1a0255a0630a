/*
 * Runs when a notification is clicked. It unwraps the intent stored under EXTRA_REAL_INTENT,
 * starts MainActivity and that target intent together with a fade animation, and then records a
 * notification statistics event tagged with the message's msg_type.
 */
package com.qihoo360.bobao.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.PageType;

public class ClickReceiver extends BroadcastReceiver {

	private static final boolean DEBUG = true;

	/**
	 * Key of the parcelable extra holding the intent to open.
	 */
	public static final String EXTRA_REAL_INTENT = "real_intent";

	private void recordNotificationClick(Context context, Intent intent) {

		StringBuilder sb = new StringBuilder();
		// A missing msg_type is recorded as "msg_type:-1".
		int msgType = IntentUtil.getIntExtra(intent, "msg_type", -1);
		sb.append("msg_type:").append(msgType);
		StatisticsManager.getInstance(context).recordEvent(PageType.NOTIFICATION.intValue(),
				sb.toString());
	}

	@Override
	public void onReceive(Context context, Intent old_intent) {
		
		if (DEBUG)
			Logger.debug("===onReceive===");

		if (old_intent != null) {
			// The wrapped intent is required, since it is used without a null check.
			Intent intent = (Intent) old_intent.getParcelableExtra(EXTRA_REAL_INTENT);
		    // A receiver context is not an activity, so the activities must start in a new task.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    
		    Article info = (Article) IntentUtil.getExtra(intent, "info");
		    
		    // open the main screen below the target so that back returns to it
		    Intent in = new Intent(context, MainActivity.class);
		    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    
		    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context,
					android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
		    context.startActivities(new Intent[]{in, intent}, bundle);

			// Runs after the launch, so a failing start skips the statistics event.
			recordNotificationClick(context, intent);

		}
	}

}
