package com.qihoo360.bobao.helper;

import android.content.Context;

import com.qihoo360.bobao.preference.AppPrefs;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.Map;

/**
 * The app's own settings: push id, red-dot times, nickname, shortcut.
 */
public class AppHelper {

    public static long getLongValue(Context context, String key) {
        return PrefUtils.getLong(context, key, 0L);
    }

    public static void saveValue(Context context, String key, long value) {
        PrefUtils.put(context, key, value);
    }

    public static String getPushId(Context context) {
        return PrefUtils.getString(context, "push_id", "");
    }

    public static void savePushId(Context context, String pushId) {
        PrefUtils.put(context, "push_id", pushId);
    }

    /** The channel just opened counts as checked now, so its red dot is off until newer news. */
    public static void saveChannel(Context context, String channel) {
        AppPrefs.setCheckNewsInfoTime(context, channel);
    }

    /** Each channel and the time it was last opened, "key:time:key:time...". */
    public static String getSubscriptionTags(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Object o : AppPrefs.getCheckTimesForAllCategories(context).entrySet()) {
            Map.Entry e = (Map.Entry) o;
            sb.append(sb.length() == 0 ? "" : ":").append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    public static String getNickname(Context context) {
        return AppPrefs.getAnonymityNickname(context);
    }

    public static void saveNickname(Context context, String nickname) {
        AppPrefs.setAnonymityNickname(context, nickname);
    }

    public static boolean isShortcutNeeded(Context context) {
        return !PrefUtils.getBoolean(context, "shortcut_created", false);
    }

    public static void markShortcutCreated(Context context) {
        PrefUtils.putBoolean(context, "shortcut_created", true);
    }
}
