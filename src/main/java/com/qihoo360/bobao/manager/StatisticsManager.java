/*
 * Singleton that forwards page and event ids to StatManager. logPage, trackPage and onEvent all
 * make the same simple report, while recordEvent sends an extra string along with the id.
 */
package com.qihoo360.bobao.manager;

import android.content.Context;

import com.qihoo360.bobao.admin.StatManager;

/**
 * The names the menus, About and the notification receiver use for {@link StatManager}'s click
 * records (table stats_event_on_click).
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    private final StatManager stat;

    private StatisticsManager(Context context) {
        // StatManager is handed the application context, whatever context the caller passed.
        stat = StatManager.getInstance(context.getApplicationContext());
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        // The first call creates the instance, and synchronized makes concurrent first calls share
        // one instance.
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void logPage(int page) {
        stat.reportStatSimple(page);
    }

    public void trackPage(int page) {
        stat.reportStatSimple(page);
    }

    public void onEvent(int event) {
        stat.reportStatSimple(event);
    }

    public void recordEvent(int event, String extra) {
        stat.reportStat(event, extra);
    }
}
