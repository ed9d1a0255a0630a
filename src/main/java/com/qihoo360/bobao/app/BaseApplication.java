/*
 * Base Application that records screen size, density and SDK level in public fields, publishes
 * itself through a static instance, installs a crash handler and, on API 14 and above, registers
 * activity lifecycle callbacks. The callbacks keep ActivityStack in step with created and
 * destroyed activities, which exit() relies on to finish them before killing the process. When a
 * subclass turns on checkForeground, resume and stop events poll process importance and call
 * onAppForeground or onAppBackground. foregroundNotified stops repeat foreground calls until a
 * background transition resets it.
 */
package com.qihoo360.bobao.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.qihoo360.bobao.app.activity.ActivityStack;
import com.qihoo360.bobao.content.CrashHandler;

import java.util.List;

public class BaseApplication extends Application {

    private static final boolean DEBUG = false;
    public int screenWidth;
    public int screenHeight;
    public float screenDensity;
    public int sdkVersion;
    /**
     * Assigned in init during onCreate, so it is null before onCreate runs.
     */
    public static BaseApplication instance;
    /**
     * Off by default, and while false the lifecycle callbacks never call onAppForeground or
     * onAppBackground.
     */
    private boolean checkForeground = false;
    /**
     * Set when onAppForeground fires and cleared when a stopped activity finds the process no
     * longer in the foreground.
     */
    private boolean foregroundNotified = false;

    /**
     * Scans the running processes for one whose name equals this package and returns true only if
     * it has foreground importance. A null list or no match gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenDensity = getResources().getDisplayMetrics().density;
        sdkVersion = Build.VERSION.SDK_INT;
        // The instance is published after the display fields are filled, so anyone reading it sees
        // filled values.
        instance = this;

        CrashHandler.getInstance(getApplicationContext());
        // Lifecycle callbacks need API 14. Below that, this class neither fills the activity stack
        // nor runs foreground checks.
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
    }

    public boolean isForegroundNotified() {
        return foregroundNotified;
    }

    protected void onAppForeground() {
        // subclass override
    }

    protected void onAppBackground() {
        // subclass override
    }

    public void exit() {
        // Only activities that the lifecycle callbacks added to the stack are finished before the
        // process is killed.
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void setCheckForeground(boolean on) {
        this.checkForeground = on;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    class LifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Fires once per foreground stretch. For example, resuming a second activity while
            // already notified does nothing until the flag is cleared again.
            if (checkForeground && !foregroundNotified && isAppInForeground()) {
                foregroundNotified = true;
                onAppForeground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // foregroundNotified is not checked here. Each stop that finds the process out of the
            // foreground calls onAppBackground again, while stops with another activity still in
            // front change nothing.
            if (checkForeground && !isAppInForeground()) {
                foregroundNotified = false;
                onAppBackground();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
