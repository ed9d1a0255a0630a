/*
 * Base for fragments that can be shown as dialogs. It offers a factory that instantiates a
 * fragment class by name. View lookup, click wiring and screen width are delegated to a lazily
 * fetched ViewSkinHelper. The dialog is resized by editing its window's layout attributes.
 * setWidth, setHeight and setWidthRatio go through getDialog(), so they only work while the
 * fragment has a dialog.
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

import com.qihoo360.bobao.app.helper.ViewSkinHelper;
import com.qihoo360.bobao.preference.Preconditions;

public class BaseFragment extends DialogFragment implements View.OnClickListener {
    static protected final int THEME_DEFAULT = android.R.style.Theme;
    static protected final int THEME_LIGHT = android.R.style.Theme_Light;
    static protected final int THEME_LIGHT_PANEL = android.R.style.Theme_Light_Panel;
    static protected final int THEME_PANEL = android.R.style.Theme_Panel;
    static protected final int THEME_DIALOG = android.R.style.Theme_Dialog;

    private ViewSkinHelper helper;

    /**
     * Instantiates clazz through Fragment.instantiate with its no-argument constructor. The class
     * must be a DialogFragment subclass or the cast throws ClassCastException.
     */
    static public DialogFragment createDialog(Context context, Class clazz) {
        Preconditions.checkNotNull(context);
        return (DialogFragment) Fragment.instantiate(context, clazz.getName());
    }

    /**
     * Fetches the shared helper on first use and keeps the reference for later calls.
     */
    private ViewSkinHelper getHelper() {
        if (helper == null) {
            helper = ViewSkinHelper.getInstance();
        }
        return helper;
    }

    public void setWidthRatio(Activity context, float widthRatio) {
        // The product is truncated toward zero: a 1080-pixel screen with ratio 0.8 gives 864
        // pixels.
        int w = (int) (getScreenWidth(context) * widthRatio);
        setWidth(w);
    }

    public void setClickListeners(View... views) {
        getHelper().setOnClickListeners(this, views);
    }

    public void restartLoader(int id, Bundle args,
                              LoaderManager.LoaderCallbacks callback) {
        getLoaderManager().restartLoader(id, args, callback);
    }

    public android.view.View findViewById(int id) {
        return getHelper().findFragmentView(this, id);
    }

    public int getScreenWidth(Activity context) {
        return getHelper().getScreenWidth(context);
    }

    protected int getColor(int colorResId) {
        return getActivity().getResources().getColor(colorResId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setHeight(int height) {
        // Reads the window's current attributes, changes one field and writes them back, so the
        // other attributes keep their values. The change only takes effect through setAttributes.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.height = height;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    protected void setWidth(int width) {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = width;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
