/*
 * Keeps the in-memory list of accounts shared by client packages and mirrors changes to the
 * encrypted store and to a broadcast. The constructor loads the list through JsonStore and, when
 * that yields nothing, seeds it from the host callback's saved accounts. Every public method is
 * synchronized. Each one that mutates the list follows the same order: change the cache through a
 * private helper whose name ends in Locked, persist the whole list, then broadcast a reason code,
 * usually with the account's hash. Accounts are matched by the wrapped account's equality, and
 * each package name that attaches an account is recorded as a reference to it.
 */
package com.qihoo360.accounts.sso.svc.m;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.svc.QihooServiceController;

import java.util.ArrayList;

/**
 * 账号（JSON格式）的增、删、改、查，以及存储文件的更新。
 */
public class AccountsModel {
    private static final String TAG = "ACCOUNT.AccountsModel";

    // 账号列表（建议任何情况下都不要去清空列表）
    private final ArrayList mAccounts;
    // 程序上下文
    private final Context mContext;

    /**
     * Runs on the caller's thread before the object is shared, so it calls the Locked helpers
     * without synchronizing.
     */
    public AccountsModel(Context context) {
        mAccounts = new ArrayList();
        mContext = context;
        // Load our existing account list.
        JsonStore.loadAccounts(mContext, mAccounts);
        if (mAccounts.size() <= 0) {
            // 尝试从宿主进程恢复账号
            QihooAccount[] qiAccounts = null;
            // Any failure from the host callback is swallowed, leaving the list empty rather than
            // failing construction.
            try {
                if (null != QihooServiceController.sServiceHostCallback) {
                    qiAccounts = QihooServiceController.sServiceHostCallback
                            .getSavedAccounts(mContext);
                }
            } catch (Throwable e) {
                // NO-OP
            }
            if (null != qiAccounts && qiAccounts.length > 0) {
                final String myPackageName = mContext.getPackageName();
                for (int i = 0; i < qiAccounts.length; i++) {
                    // Restored accounts are referenced by this process's own package, so they pass
                    // the zero-reference filter applied when the store is next loaded.
                    insertAccountIntoCacheLocked(qiAccounts[i], myPackageName);
                }
                // Persisting right away means the next construction finds the accounts in the
                // store and does not ask the host again.
                storeAccountsLocked();
            }
        }
    }

    /**
     * Appends a new wrapper referencing pkgName unless an equal account is already cached. In that
     * case the existing entry, including its package list, is left untouched.
     */
    private final void insertAccountIntoCacheLocked(QihooAccount account, String pkgName) {
        /*
         * Make sure that every account is inserted once!
         */
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            if (((JsonAccount) mAccounts.get(i)).equals(account)) {
                return;
            }
        }
        JsonAccount item = new JsonAccount(account, pkgName);
        mAccounts.add(item);
    }

    private final boolean lookupAccountCacheLocked(QihooAccount account) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            if (((JsonAccount) mAccounts.get(i)).equals(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an equal account exists and pkgName is among its references; an empty pkgName
     * never matches.
     */
    private final boolean lookupAccountCacheLocked(QihooAccount account, String pkgName) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            if (item.equals(account) && item.lookup(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached wrapper itself, so callers change the stored entry in place.
     */
    private final JsonAccount lookupAccountCacheLooked(QihooAccount account) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            if (item.equals(account)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Drops the account regardless of how many packages reference it.
     */
    private final boolean removeAccountFromCacheLocked(QihooAccount account) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            if (item.equals(account)) {
                mAccounts.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes one package reference and drops the account once none remain. Returns true whenever
     * the account was found, even if pkgName was not one of its references.
     */
    private final boolean removeAccountRefFromCacheLocked(QihooAccount account, String pkgName) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            if (item.equals(account)) {
                item.remove(pkgName);
                if (item.getPackages() <= 0) {
                    mAccounts.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Strips pkgName from every account and drops any account left with no references, which also
     * removes accounts that had none beforehand. Returns true if at least one account listed the
     * package.
     */
    private final boolean removeAccountRefFromCacheLocked(String pkgName) {
        boolean modified = false;
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            final boolean changed = item.remove(pkgName);
            // Accumulates an OR of every per-account result.
            modified = modified ? true : changed;
            if (item.getPackages() <= 0) {
                mAccounts.remove(i);
            }
        }
        return modified;
    }

    /**
     * Touches the host copy only when a callback is installed and the host reports the account as
     * saved.
     */
    private void removeFromBackup(QihooAccount qUser) {
        if (null != QihooServiceController.sServiceHostCallback) {
            if (QihooServiceController.sServiceHostCallback.isAccountSaved(mContext, qUser)) {
                QihooServiceController.sServiceHostCallback.removeAccount(mContext, qUser);
            }
        }
    }

    /**
     * Sends the reason code and an account hash as extras; callers pass 0 for the hash when no
     * single account applies.
     */
    private final void sendAccountsChangedBroadcast(int reason, int hashCodeForAccount) {
        Intent accountsUpdated = new Intent("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        accountsUpdated.putExtra("reason", reason);
        accountsUpdated.putExtra("key_accounts_changed_account", hashCodeForAccount);
        mContext.sendBroadcast(accountsUpdated);
    }

    private final void storeAccountsLocked() {
        JsonStore.storeAccounts(mContext, mAccounts);
    }

    /**
     * Replaces the cached account data with the caller's copy and adds pkgName as a reference,
     * ignoring an empty or already present name.
     */
    private final boolean updateAccountFromCacheLocked(QihooAccount account, String pkgName) {
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount item = (JsonAccount) mAccounts.get(i);
            if (item.equals(account)) {
                item.update(account);
                item.add(pkgName);
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the host copy only if the host already holds this account; accounts unknown to the
     * host are not added to it.
     */
    private void updateBackupAccount(QihooAccount qUser) {
        if (null != QihooServiceController.sServiceHostCallback) {
            if (QihooServiceController.sServiceHostCallback.isAccountSaved(mContext, qUser)) {
                QihooServiceController.sServiceHostCallback.addAccount(mContext, qUser);
            }
        }
    }

    /**
     * Adds a reference from packageName to the account, creating the entry if needed, then
     * persists and broadcasts reason 1 for a new entry or 3 for an update. Returns false only for
     * a null account.
     */
    public synchronized boolean attachAccount(QihooAccount account, String packageName) {
        if (null != account) {

            // retTypeChanged - The account is a brand new _account_
            boolean retTypeChanged = false;

            if (!lookupAccountCacheLocked(account)) {
                /*
                 * This is a new account
                 */
                insertAccountIntoCacheLocked(account, packageName);
                // A new entry made with an empty packageName has no references, and JsonStore
                // skips such accounts when it next loads the file.
                retTypeChanged = true;
            } else {
                /*
                 * This is an old account, just update
                 */
                updateAccountFromCacheLocked(account, packageName);
                // The host backup is refreshed only on this update path.
                updateBackupAccount(account);
            }

            /*
             * Store the updated accounts
             */
            storeAccountsLocked();
            /*
             * Send broadcast to notify the changes we've made!
             */
            sendAccountsChangedBroadcast(retTypeChanged ? 1 : 3, account.hashCode());
            return true;
        }
        return false;
    }

    /**
     * Requires that packageName already references the account; otherwise nothing changes and
     * false is returned.
     */
    public synchronized boolean detachAccount(QihooAccount account, String packageName) {
        // Does the account exist?
        if (null != account && lookupAccountCacheLocked(account, packageName)) {

            // retTypeChanged - The account was removed from the cache
            boolean retTypeChanged = false;

            // Remove the package reference from cache (and the account itself if unreferenced)
            int oldCount = mAccounts.size();
            removeAccountRefFromCacheLocked(account, packageName);
            // A shrinking list means the removed reference was the last one and the account itself
            // is gone, so reason 2 is sent instead of 3. For example, an account referenced by two
            // packages stays cached after the first detach (reason 3) and leaves with the second
            // (reason 2).
            if (mAccounts.size() != oldCount) {
                retTypeChanged = true;
            }

            /*
             * Store accounts into storage
             */
            storeAccountsLocked();

            /*
             * Fire a broadcast
             */
            sendAccountsChangedBroadcast(retTypeChanged ? 2 : 3, account.hashCode());
            return true;
        }
        return false;
    }

    /**
     * Detaches packageName from all accounts. Persists whenever any reference was removed, but
     * broadcasts reason 2 only if some account disappeared.
     */
    public synchronized boolean detachAccount(String packageName) {
        int originalItemCount = mAccounts.size();
        boolean removed = removeAccountRefFromCacheLocked(packageName);
        boolean noChanges = (mAccounts.size() == originalItemCount);
        if (removed) {
            storeAccountsLocked();
            /*
             * Fire a broadcast
             */
            if (!noChanges) {
                sendAccountsChangedBroadcast(2, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns copies in cache order, each flagged as owned when packageName references it; the
     * cached entries themselves are not handed out. An empty cache yields an empty array.
     */
    public synchronized QihooAccount[] getAccounts(String packageName) {
        QihooAccount[] result = new QihooAccount[mAccounts.size()];
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            JsonAccount account = (JsonAccount) mAccounts.get(i);
            QihooAccount a = new QihooAccount(account.getAccount());
            a.mOwned = account.lookup(packageName);
            result[i] = a;
        }
        return result;
    }

    /**
     * Reading also refreshes the entry's timestamp inside the account's user-data queue, so it
     * changes state; that change is saved only by the next store.
     */
    public synchronized String getUserData(QihooAccount qUser, String key) {
        if (null != qUser) {
            JsonAccount item = lookupAccountCacheLooked(qUser);
            if (null != item) {
                return item.getUserData(key);
            }
        }
        return null;
    }

    /**
     * Removes the account outright, whatever packages reference it, then persists, removes the
     * host backup and broadcasts reason 2.
     */
    public synchronized boolean removeAccount(QihooAccount qUser) {
        if (null != qUser) {
            // Account already exists?
            if (lookupAccountCacheLocked(qUser)) {
                // Remove account locked.
                boolean result = removeAccountFromCacheLocked(qUser);
                if (result) {
                    /*
                     * Store updated accounts
                     */
                    storeAccountsLocked();

                    /*
                     * Remove account from host backup
                     */
                    removeFromBackup(qUser);

                    sendAccountsChangedBroadcast(2, qUser.hashCode());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Silently ignores accounts that are not cached. Otherwise stores the pair, which can evict
     * the oldest entry once the account holds the maximum count, then persists and broadcasts
     * reason 4.
     */
    public synchronized void setUserData(QihooAccount qUser, String key, String value) {
        if (null != qUser) {
            JsonAccount item = lookupAccountCacheLooked(qUser);
            if (null != item) {
                item.addUserData(key, value);
                /*
                 * Store updated accounts
                 */
                storeAccountsLocked();
                // notify changed
                sendAccountsChangedBroadcast(4, qUser.hashCode());
            }
        }
    }
}
