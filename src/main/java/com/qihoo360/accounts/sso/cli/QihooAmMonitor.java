/*
 * Forwards account broadcasts to a listener. The constructor registers a receiver for the
 * accounts-updated and operation-canceled actions, and the receiver passes each intent's extras to
 * IQihooAmMonitorListener. Events arrive from construction until close() unregisters the receiver.
 */
package com.qihoo360.accounts.sso.cli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class QihooAmMonitor {

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.qihoo360.accounts.action.ACCOUNTS_UPDATED".equals(action)) {
                // Missing extras read as 0, so the listener cannot tell an absent value from an
                // explicit 0.
                int reason = intent.getIntExtra("reason", 0);
                int account = intent.getIntExtra("key_accounts_changed_account", 0);
                if (null != mListener) {
                    mListener.onAccountsChanged(reason, account);
                }
            } else if ("com.qihoo360.accounts.action.OPERATION_CANCELED".equals(action)) {
                long sn = intent.getLongExtra("request_sn", 0L);
                if (null != mListener) {
                    mListener.onOperationCanceled(sn);
                }
            }
        }
    }

    private static final String TAG = "ACCOUNT.QihooAmMonitor";

    private final Context mContext;

    private final IQihooAmMonitorListener mListener;

    private final LocalReceiver mReceiver;

    public QihooAmMonitor(Context context, IQihooAmMonitorListener l) {
        mContext = context;
        mListener = l;
        mReceiver = new LocalReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        filter.addAction("com.qihoo360.accounts.action.OPERATION_CANCELED");
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Exceptions are swallowed, so calling close a second time, when unregisterReceiver throws for
     * a receiver that is no longer registered, does not propagate an error.
     */
    public final void close() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (final Exception e) {
        }
    }
}
