/*
 * Runs one-off account operations against the account service. Each call builds its own
 * connection, blocks until the service reports connected, disconnected or an error, or until the
 * wait time runs out, then performs one operation and closes. LocalAm is both the listener given
 * to QihooAccountManager and the monitor the calling thread waits on. Its callbacks set the done
 * and success flags and wake the waiter. The wait limit is a single static value, so setWaitTime
 * affects every later call.
 */
package com.qihoo360.accounts.sso.cli;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public class QihooAmAPI {

    private static class LocalAm implements IQihooAmListener {

        private boolean mDone;
        private final QihooAccountManager mAm;
        private boolean mSuccess;

        LocalAm(Context context, String from, String signKey, String cryptKey) {
            mAm = new QihooAccountManager(context, this, context.getMainLooper(),
                    from, signKey, cryptKey);
        }

        QihooAccountManager getAm() {
            return mAm;
        }

        boolean isSuccess() {
            return mSuccess;
        }

        @Override
        public void onServiceConnected() {
            mDone = true;
            mSuccess = true;
            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * Ends the wait without setting mSuccess, so a disconnect before any connection makes the
         * caller report failure.
         */
        @Override
        public void onServiceDisconnected() {
            mDone = true;
            synchronized (this) {
                notifyAll();
            }
        }

        @Override
        public void onServiceError(int error) {
            mDone = true;
            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * Blocks until a callback sets mDone or the deadline passes. With mWaitTime 30000, a
         * wakeup after 10000 ms without mDone waits again for the remaining 20000 ms. A zero or
         * negative mWaitTime waits with no limit. An interrupt restores the thread's interrupt
         * flag and stops waiting, leaving mSuccess as the callbacks left it.
         */
        void waitReady() {
            synchronized (this) {
                final long deadline = System.currentTimeMillis() + mWaitTime;
                while (!mDone) {
                    final long remaining = deadline - System.currentTimeMillis();
                    if (mWaitTime > 0 && remaining <= 0) {
                        break;
                    }
                    try {
                        wait(mWaitTime > 0 ? remaining : 0);
                    } catch (final InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }

    private static final String TAG = "ACCOUNT.QihooAmAPI";

    private static int mWaitTime = 30000;

    /**
     * Returns true only when the service connected in time and attachAccount returned without
     * throwing; detach and remove follow the same pattern. The finally block closes the manager
     * whether or not the wait succeeded.
     */
    public static final boolean attachAccount(Context context, String from, String signKey,
            String cryptKey, QihooAccount qa) {
        final LocalAm am = new LocalAm(context, from, signKey, cryptKey);
        boolean success = false;
        try {
            am.waitReady();
            if (am.isSuccess()) {
                am.getAm().attachAccount(qa);
                success = true;
            }
        } finally {
            am.getAm().close();
        }
        return success;
    }

    public static final boolean detachAccount(Context context, String from, String signKey,
            String cryptKey, QihooAccount qa) {
        final LocalAm am = new LocalAm(context, from, signKey, cryptKey);
        boolean success = false;
        try {
            am.waitReady();
            if (am.isSuccess()) {
                am.getAm().detachAccount(qa);
                success = true;
            }
        } finally {
            am.getAm().close();
        }
        return success;
    }

    /**
     * Returns null, not an empty array, when the service did not connect within the wait time.
     */
    public static final QihooAccount[] getAccounts(Context context, String from, String signKey,
            String cryptKey) {
        final LocalAm am = new LocalAm(context, from, signKey, cryptKey);
        QihooAccount[] accounts = null;
        try {
            am.waitReady();
            if (am.isSuccess()) {
                accounts = am.getAm().getAccounts();
            }
        } finally {
            am.getAm().close();
        }
        return accounts;
    }

    public static final boolean removeAccount(Context context, String from, String signKey,
            String cryptKey, QihooAccount qa) {
        final LocalAm am = new LocalAm(context, from, signKey, cryptKey);
        boolean success = false;
        try {
            am.waitReady();
            if (am.isSuccess()) {
                am.getAm().removeAccount(qa);
                success = true;
            }
        } finally {
            am.getAm().close();
        }
        return success;
    }

    /**
     * Zero or negative values make every later wait unbounded.
     */
    public static final void setWaitTime(int milliseconds) {
        mWaitTime = milliseconds;
    }
}
