package com.qihoo360.accounts.sso.cli;

/**
 * Broadcasts of the SSO account service.
 */
public interface IQihooAmMonitorListener {

    /** reason says what changed (see AccountsModel); account is the changed account's hash code. */
    void onAccountsChanged(int reason, int account);

    void onOperationCanceled(long sn);
}
