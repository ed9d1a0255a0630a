package com.qihoo360.accounts.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Reports installs (1), updates (2) and removals (3) of packages.
 */
public class PmEventReceiver extends BroadcastReceiver {

    public interface IPmEventListener {
        void onPackageEvent(int event, String packageName);
    }

    private static final List<String> ACTIONS = Arrays.asList(Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED);

    private final IPmEventListener mListener;

    public PmEventReceiver(IPmEventListener listener) {
        mListener = listener;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int event = ACTIONS.indexOf(intent.getAction()) + 1;
        // An update also sends a removal and an addition, marked as replacing; the package stays.
        if ((event == 1 || event == 3) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (event > 0 && intent.getData() != null) {
            mListener.onPackageEvent(event, intent.getData().getSchemeSpecificPart());
        }
    }
}
