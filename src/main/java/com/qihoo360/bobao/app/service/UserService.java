/*
 * Relays login, logout and user-change broadcasts to a single AccountManager.UserListener set by a
 * subclass. The receiver is registered on the first setUserListener call, for broadcasts sent with
 * "permission.USER". stopUserListening unregisters it.
 */
package com.qihoo360.bobao.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

public class UserService extends BaseService {

    static final boolean DEBUG = false;

    /**
     * Only one listener is kept; a later setUserListener replaces the earlier one.
     */
    private AccountManager.UserListener userListener;
    private UserActionReceiver userReceiver;

    class UserActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("action.USER_LOGIN".equals(action)) {
                // Login and change broadcasts without the user extra are ignored.
                if (intent.hasExtra("intent.extra.USER")) {
                    UserProfile user = intent.getParcelableExtra("intent.extra.USER");
                    if (userListener != null) {
                        userListener.onLogin(user);
                    }
                }
            } else if ("action.USER_LOGOUT".equals(action)) {
                if (userListener != null) {
                    userListener.onLogout();
                }
            } else if ("action.USER_CHANGE".equals(action)) {
                if (intent.hasExtra("intent.extra.USER")) {
                    UserProfile user = intent.getParcelableExtra("intent.extra.USER");
                    if (userListener != null) {
                        userListener.onUserChange(user);
                    }
                }
            }

        }
    }

    private void registerUserReceiver() {
        // Guards against registering a second receiver when setUserListener runs again.
        if (userReceiver == null) {
            userReceiver = new UserActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.USER_LOGIN");
            filter.addAction("action.USER_CHANGE");
            filter.addAction("action.USER_LOGOUT");
            // Only senders holding "permission.USER" can reach this receiver.
            registerReceiver(userReceiver, filter, "permission.USER", null);
        }
    }

    private void unregisterUserReceiver() {
        // Unregistering a receiver that was never registered throws; the exception is swallowed so
        // shutdown continues.
        try {
            unregisterReceiver(userReceiver);
            userReceiver = null;
        } catch (Exception e) {
        }
    }

    protected void setUserListener(AccountManager.UserListener listener) {
        // The listener is stored before registration, so the first delivered broadcast already
        // finds it.
        this.userListener = listener;
        registerUserReceiver();
    }

    protected void stopUserListening() {
        unregisterUserReceiver();
    }
}
