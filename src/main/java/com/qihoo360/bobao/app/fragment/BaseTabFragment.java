/*
 * Common base for the app's content fragments. It wraps frequent calls on the host activity:
 * finish, results, intents, resources and full screen. Activity launches and view lookups are
 * routed through a lazily cached ViewSkinHelper. The onUserVisible hook fires when the fragment is
 * both resumed and marked visible to the user, whichever happens last, so pager pages can react
 * when shown. Most lifecycle overrides only call super; subclasses overriding them must still call
 * super as the framework requires.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.bobao.app.activity.BaseActivity;
import com.qihoo360.bobao.app.helper.ViewSkinHelper;
import com.qihoo360.bobao.preference.Preconditions;

public class BaseTabFragment extends Fragment implements View.OnClickListener {
    private static final boolean DEBUG = false;
    /**
     * Aliases of the Activity result codes, for use with setResult.
     */
    protected static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    protected static final int RESULT_FIRST_USER = Activity.RESULT_FIRST_USER;
    protected static final int RESULT_OK = Activity.RESULT_OK;

    private ViewSkinHelper helper;

    /**
     * 手动创建fragment。
     */
    static public Fragment newFragmentWithArgs(Context context, Class clazz,
                                               Bundle args) {
        // Passes args to the new instance as its arguments. Unlike newFragment, it does not check
        // context first.
        return Fragment.instantiate(context, clazz.getName(), args);
    }

    static public Fragment newFragment(Context context, Class clazz) {
        // Checks context with Preconditions before instantiating clazz by name with no arguments.
        Preconditions.checkNotNull(context);
        return Fragment.instantiate(context, clazz.getName());
    }

    public void launchActivityForResult(Intent i, int requestCode) {
        // Each launch helper hands the host activity and intent to the skin helper, which performs
        // the start.
        getHelper().startSingleFragmentForResult(getActivity(), i, requestCode);
    }

    public void launchActivityForResultWithOptions(Intent i, int requestCode,
                                                   Bundle options) {
        getHelper().startSingleFragmentForResultWithOptions(getActivity(), i,
                requestCode, options);
    }

    public void launchActivity(Intent i, Bundle options) {
        getHelper().startSingleFragment(getActivity(), i, options);
    }

    public void setClickListeners(View... views) {
        getHelper().setOnClickListeners(this, views);
    }

    public void restartLoader(int id, Bundle args,
                              LoaderManager.LoaderCallbacks callback) {
        getLoaderManager().restartLoader(id, args, callback);
    }

    public void launchIntent(Intent i) {
        getHelper().startSingleFragment(getActivity(), i);
    }

    public BaseActivity getBaseActivity() {
        // Checks the host type first, so a wrong host fails with this message rather than a
        // ClassCastException. It also throws when the fragment is detached, because getActivity
        // then returns null and instanceof is false.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new RuntimeException(
                    "It's activity is not extends the BaseActivity!");
        }
        return (BaseActivity) super.getActivity();
    }

    /**
     * 当此 Fragment 对用户可见时回调此方法
     * setUserVisibleHint
     * onResume
     */
    public void onUserVisible() {
    }

    public void onViewReady() {
    }

    /**
     * These read display metrics from the host activity, so they need the fragment attached.
     */
    public final int getScreenWidth() {
        return getHelper().getScreenWidth(getActivity());
    }

    public final int getScreenHeight() {
        return getHelper().getScreenHeight(getActivity());
    }

    public final float getScreenDensity() {
        return getHelper().getScreenDensity(getActivity());
    }

    public ViewSkinHelper getHelper() {
        // Created on first use; later calls return the same cached reference.
        if (helper == null) {
            helper = ViewSkinHelper.getInstance();
        }
        return helper;
    }

    public android.view.View findViewById(int id) {
        // Lookup is delegated to the helper with this fragment. The shown callers use it from
        // onViewCreated onward, once the fragment's view exists.
        return getHelper().findFragmentView(this, id);
    }

    /**
     * 从Fragment直接调用finish()。
     */
    public void finish() {
        // Ends the whole host activity, not only this fragment.
        getActivity().finish();
    }

    protected int getColor(int colorResId) {
        return getActivity().getResources().getColor(colorResId);
    }

    public Drawable getDrawable(int drawableResId) {
        return getHelper().getDrawable(getActivity(), drawableResId);
    }

    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected String[] getStringArray(int id) {
        return getActivity().getResources().getStringArray(id);
    }

    public void setFullScreen(boolean fullScreen) {
        // Does nothing when the host is not a BaseActivity, including when the fragment is
        // detached.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).setFullScreen(fullScreen);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 如果此 Fragment 启动了其他Activity 并接受了 Activity Result， 那么这些 Activity Result 在此方法 传进来。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Forwards to the activity, so the activity's own back handling runs. The fragment adds no
     * handling of its own.
     */
    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
            Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the order where the visibility hint was already set before resuming. For
        // fragments outside a pager the hint stays at its default of true, so they get
        // onUserVisible on every resume.
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(android.view.View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setResult(int result) {
        // Sets the host activity's result code, which goes to whoever started that activity for a
        // result.
        getActivity().setResult(result);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the other order: the fragment is already resumed and then becomes visible, as a
        // pager page does when swiped to. Setting the hint to false triggers nothing.
        if (isResumed() && isVisibleToUser) {
            onUserVisible();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Request code -1 means no result is expected. The call still goes through the fragment's
        // own start path below.
        startActivityForResult(intent, -1);
    }

    public void startActivity(Intent intent, Bundle options) {
        // Starts from the activity rather than the fragment, so no result reaches this fragment.
        getActivity().startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Fragment's own form, so the result comes back to this fragment.
        super.startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        // Uses the activity's form, so any result is delivered to the activity's onActivityResult,
        // not to this fragment's.
        getActivity().startActivityForResult(intent, requestCode, options);
    }
}
