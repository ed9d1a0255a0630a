/*
 * Keeps one process-wide connection to the account service and reuses it across calls. getInstance
 * builds the singleton, whose LocalAm starts connecting and only records callback outcomes.
 * Operations never wait, so they report failure until onServiceConnected has fired. After each
 * operation, if the connection has ended or errored, the client closes it and starts a fresh one
 * for the next call.
 */
package com.qihoo360.accounts.sso.cli;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

public class QihooSsoAPI {

    private class LocalAm implements IQihooAmListener {

        private boolean mDone;
        private final QihooAccountManager mAm;
        private boolean mSuccess;

        LocalAm(Context context, String from, String signKey, String cryptKey) {
            mAm = new QihooAccountManager(context, this, context.getMainLooper(),
                    from, signKey, cryptKey);
        }

        /**
         * Marks the connection as finished and failed, so disconnected() holds and the next
         * operation rebuilds the connection.
         */
        public void disConnect() {
            mSuccess = false;
            mDone = true;
        }

        QihooAccountManager getAm() {
            return mAm;
        }

        public boolean isConnected() {
            return mSuccess;
        }

        public boolean isDone() {
            return mDone;
        }
        @Override
        public void onServiceConnected() {
            mDone = true;
            mSuccess = true;
        }

        @Override
        public void onServiceDisconnected() {
            mDone = true;
            mSuccess = false;
        }

        @Override
        public void onServiceError(int error) {
            mDone = true;
            mSuccess = false;
        }
    }

    private final String TAG = "ACCOUNT.QihooSsoAPI";
    private static QihooSsoAPI instance = null;
    private String mFrom;
    private String mSignKey;
    private String mCryptKey;

    private Context mContext;

    private LocalAm mLocalAm = null;

    private QihooSsoAPI(Context context, String from, String signKey, String cryptKey) {
        if ((context == null) || TextUtils.isEmpty(from) ||
                TextUtils.isEmpty(signKey) || TextUtils.isEmpty(cryptKey)) {
            throw new IllegalArgumentException("Invalid parameters!");
        }

        mContext = context;
        mFrom = from;
        mSignKey = signKey;
        mCryptKey = cryptKey;
        mLocalAm = createAm(context, from, signKey, cryptKey);
    }

    /**
     * Returns null when construction throws. Callers must treat a null mLocalAm as disconnected,
     * which disconnected() and isConnected() both do.
     */
    private final LocalAm createAm(Context context, String from, String signKey, String cryptKey) {
        LocalAm am = null;
        try {
            am = new LocalAm(context, from, signKey, cryptKey);
        } catch (Exception e) {
        }
        return am;
    }

    /**
     * A connection still pending (not done) counts as neither connected nor disconnected, so it is
     * left alone to finish.
     */
    private final boolean disconnected() {
        return mLocalAm == null || (mLocalAm.isDone() && !mLocalAm.isConnected());
    }

    /**
     * Only the first call's arguments are used; later calls return the same instance with its
     * original from and keys, whatever they pass. The first call throws IllegalArgumentException
     * if the context is null or any string is empty.
     */
    public final static QihooSsoAPI getInstance(Context context, String from, String signKey,
            String cryptKey) {
        if (instance == null) {
            instance = new QihooSsoAPI(context, from, signKey, cryptKey);
        }
        return instance;
    }

    private final boolean isConnected() {
        return mLocalAm != null ? mLocalAm.isConnected() : false;
    }

    /**
     * Trace: with the service connected, attachAccount runs and the method returns true. If it
     * throws, close() marks the connection failed. The next call then finds isConnected false and
     * disconnected true, so it returns false and creates a new LocalAm.
     */
    public final boolean attachAccount(QihooAccount qa) {
        boolean success = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().attachAccount(qa);
                success = true;
            }
            // Checked after the operation so that a connection whose callback reported an end or
            // error is replaced before the next call.
            if (disconnected()) {
                close();
                mLocalAm = createAm(mContext, mFrom, mSignKey, mCryptKey);
            }
        } catch (Exception e) {
            close();
            success = false;
        }
        return success;
    }

    /**
     * Closes the manager and then flags the LocalAm as done and failed. disconnected() reads that
     * as a cue to recreate on the next operation; mLocalAm itself stays set.
     */
    public final void close() {
        if (mLocalAm != null && mLocalAm.getAm() != null) {
            mLocalAm.getAm().close();
            mLocalAm.disConnect();
        }
    }

    public final boolean detachAccount(QihooAccount qa) {
        boolean success = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().detachAccount(qa);
                success = true;
            }
            if (disconnected()) {
                close();
                mLocalAm = createAm(mContext, mFrom, mSignKey, mCryptKey);
            }
        } catch (Exception e) {
            close();
            success = false;
        }
        return success;
    }

    /**
     * Returns null when not connected, while the service is still connecting, or when an exception
     * occurs.
     */
    public final QihooAccount[] getAccounts() {
        QihooAccount[] accounts = null;
        try {
            if (isConnected()) {
                accounts = mLocalAm.getAm().getAccounts();
            }
            if (disconnected()) {
                close();
                mLocalAm = createAm(mContext, mFrom, mSignKey, mCryptKey);
            }
        } catch (Exception e) {
            close();
            accounts = null;
        }
        return accounts;
    }

    public final boolean removeAccount(QihooAccount qa) {
        boolean success = false;
        try {
            if (isConnected()) {
                mLocalAm.getAm().removeAccount(qa);
                success = true;
            }
            if (disconnected()) {
                close();
                mLocalAm = createAm(mContext, mFrom, mSignKey, mCryptKey);
            }
        } catch (Exception e) {
            close();
            success = false;
        }
        return success;
    }
}
