package com.qihoo360.accounts.api.auth.i;

public interface IEmailRegisterListener extends IRegisterListener {

    /** The account waits for activation through the mail sent to it. */
    void onRegSuccess(String mailHostUrl);
}
