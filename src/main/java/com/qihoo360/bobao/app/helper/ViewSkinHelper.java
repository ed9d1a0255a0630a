/*
 * Holds no state and offers helpers for activities, fragments and windows. It toggles window
 * flags, finds views with argument checks, reads screen metrics and configuration, unregisters
 * receivers without throwing, and launches a fragment inside SingleFragmentActivity. getInstance
 * returns a new object on every call, which works because nothing is kept between calls. Every
 * start variant passes through startSingleFragmentForResultWithOptions, which swaps the intent's
 * component for SingleFragmentActivity and carries the original class name in the
 * "fragment_classname" extra.
 */
package com.qihoo360.bobao.app.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.preference.Preconditions;
import com.qihoo360.bobao.util.Logger;

public class ViewSkinHelper {
    private static final boolean DEBUG = false;

    private ViewSkinHelper() {
    }

    /**
     * Reads the window's attributes, sets or clears only the given bits, and writes them back.
     * setAttributes is what makes the window apply the change. Clearing uses flags & ~flag, so any
     * other flags already set are left as they were.
     */
    private void setWindowFlag(Activity activity, int flag, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= flag;
        } else {
            winParams.flags &= ~flag;
        }
        window.setAttributes(winParams);
    }

    public static ViewSkinHelper getInstance() {
        return new ViewSkinHelper();
    }

    public Drawable getDrawable(Activity activity, int resId) {
        // Passing the activity's theme lets theme attributes referenced by the drawable resolve.
        return ResourcesCompat.getDrawable(getResources(activity), resId, activity.getTheme());
    }

    public View findFragmentView(Fragment fragment, int viewId) {
        View v = fragment.getView();
        // getView() is null before onCreateView has returned a view or after that view is
        // destroyed. This case is logged and returns null rather than throwing.
        if (v == null) {
            Logger.printError("If this fragment is not a dialog, must invoke onCreateView first!");
            return null;
        }
        return v.findViewById(viewId);
    }

    public View findWindowView(Window w, int viewId) {
        // Unlike findFragmentView, a null argument here throws instead of returning null.
        if (w == null) {
            throw new IllegalArgumentException("Params w cannot be null!");
        }
        return w.findViewById(viewId);
    }

    public void unregisterReceiverSafely(Activity activity, BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered. It is
        // caught and logged, so calling this twice does not crash.
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.printError("Receiver was not registered!");
        }
    }

    public void startSingleFragmentForResult(Activity activity, Intent intent, int requestCode) {
        startSingleFragmentForResultWithOptions(activity, intent, requestCode, null);
    }

    /**
     * Launches the fragment named by the intent's component inside SingleFragmentActivity.
     */
    public void startSingleFragmentForResultWithOptions(Activity activity, Intent intent, int requestCode,
            Bundle opts) {
        Preconditions.checkNotNullWithMessage(intent, "activity cannot be null!");
        Preconditions.checkNotNullWithMessage(intent, "intent cannot be null!");
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            throw new NullPointerException("intent must setComponent!");
        }
        String clazzName = componentName.getClassName();
        // Keeps the package but swaps the class. A component naming some fragment class becomes
        // SingleFragmentActivity in the same package, and the fragment's name moves into the
        // extra.
        intent.setComponent(new ComponentName(componentName.getPackageName(), SingleFragmentActivity.class.getName()));
        intent.putExtra("fragment_classname", clazzName);
        // When the caller gives no options, a zoom_in/alpha_out custom animation bundle is built
        // instead.
        activity.startActivityForResult(intent, requestCode, opts == null ? ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.zoom_in, R.anim.alpha_out).toBundle() : opts);
    }

    public void startSingleFragment(Activity activity, Intent intent, Bundle opts) {
        // Request code -1 makes startActivityForResult act like startActivity, so no result comes
        // back to the caller.
        startSingleFragmentForResultWithOptions(activity, intent, -1, opts);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatusBar(Activity activity, boolean on) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
        }
    }

    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        // Null entries are logged and skipped, and the remaining views still get the listener.
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            } else {
                Logger.printError("Some Views are null! cannot setOnClickListener!");
            }
        }
    }

    public void setSystemUiFlags(Activity activity, int flag) {
        if (activity != null) {
            // SYSTEM_UI_FLAG_LAYOUT_STABLE is always added to the caller's flags. A null activity
            // is ignored.
            activity.getWindow().getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void startSingleFragment(Activity activity, Intent intent) {
        startSingleFragmentForResultWithOptions(activity, intent, -1, null);
    }

    /**
     * FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
     * displays.
     */
    public void setSecureFlag(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_SECURE, on);
    }

    public void setFullScreenFlag(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    public View findViewInView(View v, int viewId) {
        // Throws on null, the same as findWindowView, rather than returning null.
        if (v == null) {
            throw new IllegalArgumentException("Params v cannot be null!");
        }
        return v.findViewById(viewId);
    }

    public int getScreenWidth(Activity activity) {
        return getDisplayMetrics2(activity).widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        return getDisplayMetrics2(activity).heightPixels;
    }

    public float getScreenDensity(Activity activity) {
        return getDisplayMetrics2(activity).density;
    }

    /**
     * The width, height and density getters above read these metrics. A width of 1080 pixels at
     * density 3.0 is 360dp.
     */
    public DisplayMetrics getDisplayMetrics2(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public Resources getResources(Activity activity) {
        return activity.getResources();
    }

    public Configuration getConfiguration2(Activity activity) {
        return activity.getResources().getConfiguration();
    }

    public boolean isLandscape(Activity activity) {
        // Compares against the platform values for landscape (2) and portrait (1). Any other
        // orientation value makes both isLandscape and isPortrait false.
        return getConfiguration2(activity).orientation == 2;
    }

    public boolean isPortrait(Activity activity) {
        return getConfiguration2(activity).orientation == 1;
    }
}
