/*
 * Shows the launch screen. onCreate sets the layout, puts SplashFragment into its container,
 * creates a launcher shortcut if AppHelper says one is needed and then calls onSplashReady, which
 * is empty here. Every key event is consumed while this activity is shown.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.fragment.BaseTabFragment;
import com.qihoo360.bobao.app.fragment.SplashFragment;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.util.ClipboardUtil;

public class SplashActivity extends FragmentActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, Back included, so keys never reach the
        // activity's default handling.
        return true;
    }

    void onSplashReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before showSplashFragment, because the fragment transaction needs
        // R.id.fragment_container from this layout.
        setContentView(R.layout.activity_splash);

        showSplashFragment();

        showLaunchNotification();

        onSplashReady();
    }

    private void showLaunchNotification() {
        // The shortcut is created only when AppHelper.isShortcutNeeded is true. It uses the app
        // name, the launcher icon and this activity as the target, and then
        // AppHelper.markShortcutCreated is called.
        if (AppHelper.isShortcutNeeded(this)) {
            ClipboardUtil.createShortcut(this, getString(R.string.app_name), R.mipmap.ic_launcher, SplashActivity.class);
            AppHelper.markShortcutCreated(this);
        }
    }

    private void showSplashFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace drops any fragment already in the container before adding the splash fragment
        // built by BaseTabFragment.newFragment.
        transaction.replace(R.id.fragment_container, BaseTabFragment.newFragment(this, SplashFragment.class));
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
