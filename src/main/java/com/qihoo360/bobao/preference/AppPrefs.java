/*
 * Static helpers over the app's preferences, each pairing a getter with a setter on a fixed key.
 * Several flags last only for the current day. Some store a value of the form date@true and
 * compare its date prefix with today, while others put today's date into the key itself, so both
 * kinds read false again on a new day without being cleared. Other entries hold the last fetch
 * time per category, the last statistics upload time, the last notification task id, an anonymous
 * nickname and a first-run flag.
 */
package com.qihoo360.bobao.preference;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.PrefUtils;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 公共的 Preference
 */
public class AppPrefs {

    /**
     * 获取最后请求各类信息的时间
     */
    public static ArrayMap getLastCheckTimes(Context context, List<String> tags) {
        ArrayMap times = new ArrayMap();
        // A null or empty list yields an empty map, never null.
        if (tags == null || tags.size() == 0) {
            return times;
        }

        for (String name : tags) {
            // A tag that was never checked maps to 0; setCheckNewsInfoTime writes under this same
            // key prefix.
            long lastCheckTime = PrefUtils.getLong(context, "check_news_info_time_" + name, 0L);
            times.put(name, lastCheckTime);
        }
        return times;
    }


    public static void noop(Context context) {
    }

    /**
     * 获取最后的通知任务 id, 默认为 "0"
     */
    public static String getLastNotificationTaskId(Context context) {
        return PrefUtils.getString(context, "last_notification_task_id", "0");
    }

    /**
     * 设置最后的通知任务 id
     */
    public static void setLastNotificationTaskId(Context context, String taskId) {
        PrefUtils.put(context, "last_notification_task_id", taskId);
    }

    /**
     * 设置统计上报时间
     */
    public static void setUploadStatTime(Context context) {
        PrefUtils.put(context, "upload_stat_time", TimeUtils.now());
    }

    /**
     * 是否到达统计上报时间
     */
    public static boolean isUploadStatDue(Context context) {
        long time = PrefUtils.getLong(context, "upload_stat_time", 0L);
        // Due once more than ten minutes (600000 ms) have passed; with no stored time the value 0
        // makes it due at once. For example, if the time was stored at T, a call at T+9 min
        // returns false and a call at T+11 min returns true.
        return (System.currentTimeMillis() - time) > TimeUnit.MINUTES.toMillis(10);
    }

    /**
     * 今天是否点击了右上角那个图标
     */
    public static boolean isTodayMenuClicked(Context context) {

        String s = PrefUtils.getString(context, "is_today_menu_click", "");
        // A value written on an earlier day fails this prefix test, so the flag reads false again
        // the next day.
        if (s.startsWith(TimeUtils.getNowDate())) {
            int index = s.indexOf("@");
            if (TextUtils.isEmpty(s) || index == -1) {
                return false;
            } else {
                // parseBoolean is true only when the text after the @ is true, in any letter case.
                return Boolean.parseBoolean(s.substring(index + 1));
            }
        }

        return false;
    }

    /**
     * 今天已经点击了右上角那个图标
     */
    public static void setTodayMenuClicked(Context context) {
        PrefUtils.put(context, "is_today_menu_click", TimeUtils.getNowDate() + "@true");
    }

    /**
     * 设置当前Bug订阅通知已经通知过的标志
     */
    public static void setBugSubscriptionNotified(Context context) {
        // Today's date is part of the key, so each day starts with a fresh key that reads false;
        // keys from past days stay stored.
        PrefUtils.put(context, "bug_subscrption_" + TimeUtils.getNowDate(), true);
    }

    /**
     * 今天的Bug订阅通知已经显示过了
     */
    public static boolean isBugSubscriptionNotified(Context context) {
        return PrefUtils.getBoolean(context, "bug_subscrption_" + TimeUtils.getNowDate(), false);
    }

    /**
     * 今天是否点击了我的漏洞订阅
     */
    public static boolean isTodayMyBugSubscriptionClicked(Context context) {
        // Uses the same date@true format as the menu flag, under its own key.
        return isTodayClicked(context, "is_today_my_bug_subscription_click");
    }

    /**
     * 今天点击了我的漏洞订阅
     */
    public static void setTodayMyBugSubscriptionClicked(Context context) {
        markTodayClicked(context, "is_today_my_bug_subscription_click");
    }

    /**
     * 今天是否点击了企业漏洞订阅
     */
    public static boolean isTodayEnterpriseBugSubscriptionClicked(Context context) {
        return isTodayClicked(context, "is_today_enterprise_bug_subscription_click");
    }

    /**
     * 今天点击了企业漏洞订阅
     */
    public static void setTodayEnterpriseBugSubscriptionClicked(Context context) {
        markTodayClicked(context, "is_today_enterprise_bug_subscription_click");
    }

    /**
     * 标记一个点击事件
     */
    private static void markTodayClicked(Context context, String tag) {
        // Writes today's date, an @ and true, which isTodayClicked splits apart again.
        PrefUtils.put(context, tag, TimeUtils.getNowDate() + "@true");
    }

    /**
     * 今天是否已经点击过某tag的点击事件
     */
    private static boolean isTodayClicked(Context context, String tag) {
        String s = PrefUtils.getString(context, tag, "");
        // Example: if the stored value is today's date followed by @true, the prefix matches,
        // indexOf finds the @, and the text after it parses to true.
        if (s.startsWith(TimeUtils.getNowDate())) {
            int index = s.indexOf("@");
            if (TextUtils.isEmpty(s) || index == -1) {
                return false;
            } else {
                return Boolean.parseBoolean(s.substring(index + 1));
            }
        }
        return false;
    }

    /**
     * 获取匿名用户的用户名
     */
    public static String getAnonymityNickname(Context context) {
        return PrefUtils.getString(context, "anonymity_nickname", "");
    }

    /**
     * 设置匿名用户的用户名
     */
    public static void setAnonymityNickname(Context context, String nickname) {
        PrefUtils.put(context, "anonymity_nickname", nickname);
    }

    /**
     * 是否初次运行
     */
    public static boolean isFirstRun(Context context) {
        // Defaults to true until setFirstRunDone writes false.
        return PrefUtils.getBoolean(context, "is_first_run", true);
    }

    /**
     * 标记初次运行完成
     */
    public static void setFirstRunDone(Context context) {
        PrefUtils.put(context, "is_first_run", false);
    }

    /**
     * 获取各个分类的最近获取时间
     */
    public static ArrayMap getCheckTimesForAllCategories(Context context) {
        // Covers five channel keys only; any category outside this list gets no entry in the
        // returned map.
        List<String> categories = new ArrayList<String>();
        categories.add(Channel.BUG.getKey());
        categories.add(Channel.JOB.getKey());
        categories.add(Channel.ACTIVITY.getKey());
        categories.add(Channel.KNOWLEDGE.getKey());
        categories.add(Channel.CTF.getKey());
        return getLastCheckTimes(context, categories);
    }

    /**
     * 设置当前 Tag 的最近获取时间
     */
    public static void setCheckNewsInfoTime(Context context, String name) {
        // Stores TimeUtils.now() under the same prefix that getLastCheckTimes reads.
        PrefUtils.put(context, "check_news_info_time_" + name, TimeUtils.now());
    }
}
