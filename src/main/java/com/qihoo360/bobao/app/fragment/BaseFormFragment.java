/*
 * Frames a subclass's form inside a shared layout that carries a toolbar. onCreateView inflates
 * that layout and fills its container slot with the view from getContentView. If that is null, it
 * uses the layout named by getLayoutResId instead. onViewCreated then finds the toolbar and makes
 * it the activity's support action bar. Subclasses override the two hooks, not the view callbacks,
 * which are final.
 */
package com.qihoo360.bobao.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.BaseActivity;

public class BaseFormFragment extends BaseTabFragment {
    private Toolbar mToolbar;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Casts the host to AppCompatActivity, so the host must be one or this throws
     * ClassCastException.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    /**
     * Zero means no layout. It is only consulted when getContentView returns null.
     */
    public int getLayoutResId() {
        return 0;
    }


    public View getContentView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tints the status bar with the main colour after the base onCreate. The host must be a
        // BaseActivity or the cast throws.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).setStatusBarColor(R.color.main_color);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_with_toolbar_default, container, false);

        FrameLayout childContainer = (FrameLayout) rootView
                .findViewById(R.id.layout_container);
        if (getContentView() != null) {
            childContainer.addView(getContentView());
        } else {
            int finalId = getLayoutResId();
            if (finalId != 0) {
                // Inflated with container as parent so it gets suitable layout params, but not
                // attached there, since addView attaches it to the slot.
                childContainer.addView(getLayoutInflater().inflate(finalId,
                        container, false));
            }
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(android.view.View view,
                                    Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup goes through the fragment's view, so it is done here, once that view exists,
        // rather than in onCreateView.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }
}
