/*
 * Gives dialog fragments shared helpers. Views are found and click listeners bound through one
 * ActivityUtils instance, fetched lazily. Loaders are restarted through the fragment's
 * LoaderManager, and the dialog window is sized by rewriting its layout params. The sizing calls
 * go through getDialog(), so they work only once the dialog exists. Clicks on bound views arrive
 * in onClick, which is empty here, so subclasses handle them by overriding it.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.WindowManager;

import com.qihoo360.bobao.app.helper.ActivityUtils;
import com.qihoo360.bobao.preference.Preconditions;

/**
 * DialogFragment base that adds view lookup, click binding and window sizing through
 * ActivityUtils.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected static final int THEME = android.R.style.Theme;
    protected static final int THEME_LIGHT = android.R.style.Theme_Light;
    protected static final int THEME_LIGHT_PANEL = android.R.style.Theme_Light_Panel;
    protected static final int THEME_PANEL = android.R.style.Theme_Panel;
    protected static final int THEME_DIALOG = android.R.style.Theme_Dialog;

    /**
     * Builds the fragment by class name through Fragment.instantiate, which needs a public
     * no-argument constructor. The result is cast to DialogFragment, so c must name a
     * DialogFragment subclass or the cast throws ClassCastException.
     */
    public static DialogFragment instantiate(Context context, Class<?> c) {
        Preconditions.checkNotNull(context);
        return (DialogFragment) Fragment.instantiate(context, c.getName());
    }

    /**
     * Null until the first getHelper call, then kept for the life of the fragment.
     */
    private ActivityUtils dialogHelper;

    private ActivityUtils getHelper() {
        if (dialogHelper == null) {
            dialogHelper = ActivityUtils.getInstance();
        }
        return dialogHelper;
    }

    /**
     * Example: on a 1080-pixel-wide screen, ratio 0.8 gives 864. The int cast truncates any
     * fraction toward zero. The dialog must already exist, because setWidth goes through
     * getDialog().
     */
    public void setWidthRatio(Activity activity, float ratio) {
        setWidth((int) (getScreenWidth(activity) * ratio));
    }

    /**
     * Every view passed in gets this fragment as its click listener, so its taps reach onClick.
     */
    public void bindViews(View... views) {
        getHelper().setOnClickListeners(this, views);
    }

    public void restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks callback) {
        getLoaderManager().restartLoader(id, args, callback);
    }

    /**
     * Looks up the id through the helper, with this fragment as the scope.
     */
    public View findViewById(int id) {
        return getHelper().findFragmentView(this, id);
    }

    public int getScreenWidth(Activity activity) {
        return getHelper().getScreenWidth(activity);
    }

    protected int getColor(int resId) {
        return getActivity().getResources().getColor(resId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the current window attributes, changes only the height and writes them back, so every
     * other attribute keeps its value. getDialog() is null before the dialog is created, so
     * calling this too early throws NullPointerException.
     */
    protected void setHeight(int height) {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.height = height;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Same read-modify-write as setHeight, applied to width.
     */
    protected void setWidth(int width) {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = width;
        getDialog().getWindow().setAttributes(lp);
    }
}
