/*
 * Window, view, resource and launch helpers for activities and fragments. The class keeps no
 * instance state, so each method works only on its arguments. The fragment launchers all go
 * through startSingleFragmentWithOptions, which retargets the intent at SingleFragmentActivity and
 * forwards the fragment class name as an extra; the window flag setters share setWindowFlag, and
 * the screen getters read the activity's resources.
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

/**
 * Activity相关的工具类.
 */
public class ActivityUtils {

    private static final boolean DEBUG = false;

    private ActivityUtils() {
    }

    /**
     * 设置窗口属性.
     *
     * @param activity activity instance.
     * @param bits     待设置的位.
     * @param on       是否打开.
     */
    private void setWindowFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // On ORs the bits into the flags and off ANDs with their complement, so other flags stay
        // as they were: flags 0101 with bits 0010 on gives 0111, and bits 0100 off gives 0001.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The params are passed back through setAttributes so the window applies the change.
        win.setAttributes(winParams);
    }

    /**
     * Each call builds a new object; there are no instance fields to share between callers.
     */
    public static ActivityUtils getInstance() {
        return new ActivityUtils();
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawable(Activity context, int resId) {
        // The drawable is resolved against the activity's theme, so theme attributes inside it are
        // applied.
        return ResourcesCompat.getDrawable(this.getResources(context), resId, context.getTheme());
    }

    public View findFragmentView(Fragment fragment, int res) {
        View view = fragment.getView();
        // When the fragment has no view yet, an error is logged and null is returned instead of a
        // lookup.
        if (view == null) {
            Logger.e("If this fragment is not a dialog, must invoke onCreateView first!");
        } else {
            return view.findViewById(res);
        }
        return null;
    }

    public View findWindowView(Window w, int resId) {
        // A null window is rejected with IllegalArgumentException before any lookup.
        if (w == null) throw new IllegalArgumentException("Params w cannot be null!");
        return w.findViewById(resId);
    }

    /**
     * 解注册BroadcastReceiver.
     */
    public void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    /**
     * 用SingleFragmentActivity来包装Fragment, 用startActivityForResult替换原先的startActivity.
     *
     * @see #startSingleFragment(Activity, Intent)
     */
    public void startSingleFragmentForResult(Activity activity, Intent intent, int requestCode) {
        startSingleFragmentWithOptions(activity, intent, requestCode, null);
    }

    /**
     * 用SingleFragmentActivity来包装Fragment.
     *
     * @param activity    A Activity instance.
     * @param intent      The Intent of the Fragment.
     * @param requestCode If >= 0, this code will be returned in `onActivityResult()` when the
     *                    activity exits.
     * @param bundle      启动参数.
     */
    public void startSingleFragmentWithOptions(Activity activity, Intent intent, int requestCode,
                                               Bundle bundle) {
        Preconditions.checkNotNull(activity, "activity cannot be null!");
        Preconditions.checkNotNull(intent, "intent cannot be null!");

        // The caller's intent names the fragment class as its component; without a component there
        // is no class name to forward, so it throws.
        final ComponentName component = intent.getComponent();
        if (component == null) throw new NullPointerException("intent must setComponent!");
        final String fragmentCls = component.getClassName();

        // The caller's intent is changed in place: its component becomes SingleFragmentActivity in
        // the same package, and the fragment class name travels in the "fragment_classname" extra.
        intent.setComponent(new ComponentName(component.getPackageName(),
                SingleFragmentActivity.class.getName()));
        intent.putExtra("fragment_classname", fragmentCls);

        // A null bundle selects the zoom_in/alpha_out animation; a requestCode of -1, as the other
        // launchers pass, starts the activity without delivering a result to onActivityResult.
        activity.startActivityForResult(intent, requestCode,
                bundle != null ? bundle : ActivityOptionsCompat.makeCustomAnimation(activity,
                        R.anim.zoom_in, R.anim.alpha_out).toBundle());//动画效果注意.
    }

    /**
     * 用SingleFragmentActivity来包装Fragment.
     *
     * @param bundle 配置参数.
     * @see #startSingleFragmentWithOptions(Activity, Intent, int, Bundle)
     */
    public void startSingleFragmentWithBundle(Activity activity, Intent intent, Bundle bundle) {
        startSingleFragmentWithOptions(activity, intent, -1, bundle);
    }

    /**
     * 设置透明状态栏.
     *
     * @param activity A Activity instance.
     * @param on       未使用, 总是开启.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(Activity activity, boolean on) {
        // Before KitKat the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
    }

    /**
     * 给多个View设置点击事件.
     *
     * @param listener 点击事件
     * @param views    View明列
     */
    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        // Null entries are skipped with an error log, so the remaining views still get the
        // listener.
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            } else {
                Logger.e("Some Views are null! cannot setOnClickListener!");
            }
        }
    }

    /**
     * 设置SystemUiVisibility, 总是带上SYSTEM_UI_FLAG_LAYOUT_STABLE.
     */
    public void setSystemUiFlags(Activity activity, int flags) {
        if (activity != null) {
            // The given flags replace the decor view's current visibility flags, with
            // LAYOUT_STABLE always added; a null activity does nothing.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | flags);
        }
    }

    /**
     * 用SingleFragmentActivity来包装Fragment, 用startActivityForResult替换原先的startActivity.
     */
    public void startSingleFragment(Activity activity, Intent intent) {
        // requestCode -1 makes this a plain start that returns no result.
        startSingleFragmentWithOptions(activity, intent, -1, null);
    }

    /**
     * Set FLAG_SECURE.
     */
    public void setSecureFlag(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_SECURE, on);
    }

    /**
     * Sets FLAG_FULLSCREEN option for the window.
     */
    public void setFullScreenFlag(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    public View findViewInView(View v, int res) {
        // A null view throws IllegalArgumentException, as in findWindowView.
        if (v == null) throw new IllegalArgumentException("Params v cannot be null!");
        return v.findViewById(res);
    }

    // ///////////////////////////////////////////////////////////////////
    // Gets

    public int getScreenWidth(Activity context) {
        // Width, height and density come from the activity's resource display metrics, in pixels
        // for width and height.
        return getDisplayMetrics2(context).widthPixels;
    }

    public int getScreenHeight(Activity context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    public float getScreenDensity(Activity context) {
        return getDisplayMetrics2(context).density;
    }

    public DisplayMetrics getDisplayMetrics2(Activity context) {
        return context.getResources().getDisplayMetrics();
    }

    public Resources getResources(Activity context) {
        return context.getResources();
    }

    public Configuration getConfiguration2(Activity context) {
        return context.getResources().getConfiguration();
    }

    /**
     * Returns the screen orientation of a device is landscape.
     */
    public boolean isLandscape(Activity context) {
        // When the configuration's orientation is undefined, both isLandscape and isPortrait
        // return false.
        return getConfiguration2(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns the screen orientation of a device is portrait.
     */
    public boolean isPortrait(Activity context) {
        return getConfiguration2(context).orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
