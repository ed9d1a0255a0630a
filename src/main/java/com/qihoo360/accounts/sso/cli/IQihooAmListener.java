package com.qihoo360.accounts.sso.cli;

/**
 * State of the connection to the SSO account service.
 */
public interface IQihooAmListener {

    void onServiceConnected();

    void onServiceDisconnected();

    void onServiceError(int error);
}
