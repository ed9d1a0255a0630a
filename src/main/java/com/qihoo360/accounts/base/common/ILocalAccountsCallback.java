package com.qihoo360.accounts.base.common;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

/**
 * The host app's own copy of the accounts, kept in step with the SSO service.
 */
public interface ILocalAccountsCallback {

    void addAccount(Context context, QihooAccount account);

    QihooAccount[] getSavedAccounts(Context context);

    boolean isAccountSaved(Context context, QihooAccount account);

    void removeAccount(Context context, QihooAccount account);
}
