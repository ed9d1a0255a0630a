/*
 * Drives login through the SSO account library and builds a UserProfile from the saved account.
 * login shows an account picker when the SSO API already knows accounts, and the SSO login screen
 * otherwise. The result must be forwarded by the activity to onActivityResult, which reports
 * buildUserInfo to the listener. The singleton keeps the context from its first creation, and each
 * login call replaces the listener.
 */
package com.qihoo360.bobao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.account.AccountHelper;
import com.qihoo360.account.ShowAccountsActivity;
import com.qihoo360.account.SsoConstants;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.bobao.model.UserProfile;

public class SsoAccountManager{
    
    private static final boolean DEBUG = false;

    private static final int SSO_LOGIN_REQUEST = 3;
    private static final int ACCOUNT_SELECT_REQUEST = 4;
    
    private static SsoAccountManager instance;
    private LoginListener listener;
    
    private String accountName;
    private Context mContext;
    
    private QihooSsoAPI ssoApi;
    
    private SsoAccountManager(Context c){
        mContext = c;
        ssoApi = QihooSsoAPI.getInstance(mContext, "YOUR_SSO_APP_NAME", "YOUR_SSO_APP_KEY", "YOUR_SSO_APP_SECRET");
    }

    /*
     * 读取当前账号的用户信息
     * **/
    public UserProfile buildUserInfo() {
        // Never returns null: with no saved account, the caller gets a fresh, empty profile.
        final UserProfile userInfo = new UserProfile();
        
        QihooAccount account = AccountHelper.loadAccount(mContext);
        
        if (account != null) {
            // The remembered name is sent as EXTRA_ACCOUNT_NAME when a later login opens the SSO
            // login screen.
            accountName = account.mAccount;
        }
        
        if (account != null) {
            
            userInfo.qid = account.mQID;
            userInfo.avatarUrl = account.getAvatorUrl();
            userInfo.nickname = getDisplayName(account);
            userInfo.email = account.getLoginEmail();
            userInfo.company = account.getSecMobile();
            userInfo.username = account.getUserName();
        }
        
        return userInfo;
    }
    
    /**
     * Falls back from nickname to username to mAccount, and then to "匿名". For example, an empty
     * nickname and a username "abc" give "abc".
     */
    private String getDisplayName(final QihooAccount account) {
        if (!TextUtils.isEmpty(account.getNickName()))
            return account.getNickName();
        
        if (!TextUtils.isEmpty(account.getUserName()))
            return account.getUserName();
        
        String accName = account.mAccount;
        if (TextUtils.isEmpty(accName)) {
            accName = "匿名";
        }
        
        return accName;
    }
    
    /**
     * Only the first caller's context is kept; the context passed on later calls is ignored.
     */
    public static SsoAccountManager getInstance(Context c){
        
        if (null == instance){
            
            instance = new SsoAccountManager(c);
        }
        
        return instance;
    }

    public void login(Activity c, LoginListener l){
        listener = l;
        QihooAccount[] accounts = ssoApi.getAccounts();
        // A non-empty account list leads to the picker under request 4; a null or empty list leads
        // to the login screen under request 3.
        if (accounts != null && accounts.length > 0) {
            Intent intent = new Intent(c, ShowAccountsActivity.class);
            intent.putExtra("accounts", accounts);
            c.startActivityForResult(intent, ACCOUNT_SELECT_REQUEST);
        } else {
            Intent intent = new Intent(c, SsoUCActivity.class);
            intent.putExtra(SsoConstants.EXTRA_ACTION, SsoConstants.ACTION_LOGIN);
            intent.putExtra(SsoConstants.EXTRA_ACCOUNT_NAME, accountName);
            c.startActivityForResult(intent, SSO_LOGIN_REQUEST);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The profile is reported whatever the resultCode is, so a cancelled login still calls
            // onUserInfo, with an empty profile when no account is saved.
            case SSO_LOGIN_REQUEST:

                    if (listener != null){
                        listener.onUserInfo(buildUserInfo());
                    }

                break;

            case ACCOUNT_SELECT_REQUEST:
                // 1: 已选择账号
                if (resultCode == 1) {
                    final QihooAccount account = (QihooAccount) data
                            .getParcelableExtra("selected_account");
                    if (ssoApi != null) {
                        ssoApi.attachAccount(account);
                    }

                    // The account is saved before buildUserInfo runs, so the profile reported
                    // below is the one for the selected account.
                    AccountHelper.saveAccount(mContext, account);
                    // A null selection keeps the previous accountName.
                    accountName = account != null ? account.mAccount : accountName;

                    if (listener != null){
                        listener.onUserInfo(buildUserInfo());
                    }
                } else {

                    // With any other result code, the listener still receives the previously saved
                    // account, or an empty profile.
                    if (listener != null){
                        listener.onUserInfo(buildUserInfo());
                    }
                }

                break;

            default:
                break;
        }
    }

}
