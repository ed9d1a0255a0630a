/*
 * Keeps one process-wide list of open activities so that every screen can be closed together.
 * Activities register with addActivity and unregister with removeActivity. finishAll finishes each
 * one still alive and then empties the list. getInstance creates the single instance on its first
 * call and returns that same object afterwards.
 */
package com.qihoo360.bobao.app.activity;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityStack {

    /**
     * Created lazily by getInstance, so it stays null until the first caller asks for it.
     */
    private static ActivityStack instance;

    /**
     * Activity栈
     */
    private Stack activities = new Stack();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 向栈添加一个Activity
     */
    public void addActivity(Activity activity) {
        // A null activity or one already on the stack is skipped, so adding the same activity
        // twice leaves a single entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAll() {
        if (!activities.empty()) {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                if (activity != null && !activity.isFinishing()) {
                    ActivityCompat.finishAffinity(activity);
                }
            }
            // The stack is emptied after the loop, including entries that were null or already
            // finishing and so were skipped.
            activities.clear();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
