/*
 * Signs a user in through the Qihoo SSO account screens and turns the saved account into a User.
 * login opens an account picker when the SSO API already knows some accounts, and the login screen
 * otherwise. The activity must forward onActivityResult here, which builds a User and hands it to
 * the LoginListener saved by the last login call. buildUser reads the account saved by
 * AccountHelper and remembers its name in accountName, which login passes to the login screen as
 * the initial user. The single instance keeps the Context from its first getInstance call.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.account.AccountBundles;
import com.qihoo360.account.AccountHelper;
import com.qihoo360.account.ShowAccountsActivity;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.bobao.model.User;

public class QihooSsoHelper {
    private static final boolean DEBUG = false;

    private static final int REQUEST_LOGIN = 0x03;
    private LoginListener listener;
    /**
     * The two request codes tell the picker and login screens apart in onActivityResult.
     */
    private static final int REQUEST_SELECT_ACCOUNT = 0x04;

    private QihooSsoHelper(Context context) {
        mContext = context;

        ssoApi = QihooSsoAPI.getInstance(mContext, "YOUR_SSO_FROM",
                "YOUR_SSO_SIGN_KEY", "YOUR_SSO_CRYPT_KEY");

    }

    private Context mContext;
    private QihooSsoAPI ssoApi;
    private String accountName;

    /**
     * Falls back from nickname to user name to raw account, and then to a fixed label when all
     * three are empty; for example, nickname "" and user name "bob" gives "bob".
     */
    private String getDisplayName(QihooAccount account) {
        return !TextUtils.isEmpty(account.getNickName()) ? account.getNickName() : (
                (!TextUtils.isEmpty(account.getUserName())) ? account.getUserName() : (
                        !TextUtils.isEmpty(account.mAccount) ? account.mAccount : "匿名"));
    }

    private static QihooSsoHelper instance;

    /**
     * Later calls ignore their context argument, because the API and account storage keep using
     * the first one.
     */
    public static QihooSsoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new QihooSsoHelper(context);
        }
        return instance;
    }


    public void login(Activity activity, LoginListener loginListener) {
        listener = loginListener;
        QihooAccount[] accounts = ssoApi.getAccounts();
        Intent intent;
        if (accounts != null && accounts.length > 0) {
            intent = new Intent(activity, ShowAccountsActivity.class);
            intent.putExtra("accounts", accounts);
            activity.startActivityForResult(intent, REQUEST_SELECT_ACCOUNT);
        } else {
            intent = new Intent(activity, SsoUCActivity.class);
            intent.putExtra(AccountBundles.userOpKey,
                    AccountBundles.userOpOne);
            intent.putExtra(AccountBundles.initUserKey, accountName);
            activity.startActivityForResult(intent, REQUEST_LOGIN);

        }
    }

    public User buildUser() {
        User user = new User();
        QihooAccount account = AccountHelper.loadAccount(mContext);
        // Keeps the last known name when nothing is saved, so that login can still prefill it.
        accountName = account == null ? accountName : account.mAccount;
        // With no saved account, none of these User fields are set here.
        if (account != null) {
            user.qid = account.mQID;
            user.position = account.getAvatorUrl();
            user.nickname = getDisplayName(account);
            user.email = account.getLoginEmail();
            user.phone = account.getSecMobile();
            user.username = account.getUserName();
        }
        return user;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The result code is not checked, so the listener gets a User after any return from
            // the login screen.
            case REQUEST_LOGIN:
                if (listener != null)
                    listener.onUserInfo(buildUser());
                break;
            case REQUEST_SELECT_ACCOUNT:
                // A result of 1 means an account was picked; it is attached to the SSO API and
                // saved before buildUser reads it back.
                if (resultCode == 1) {
                    QihooAccount account = data.getParcelableExtra("selected_account");
                    if (ssoApi != null)
                        ssoApi.attachAccount(account);
                    AccountHelper.saveAccount(mContext, account);
                    accountName = account == null ? accountName : account.mAccount;
                    if (listener != null)
                        listener.onUserInfo(buildUser());
                    break;
                }
                // Any other picker result still reports whatever account was saved earlier.
                if (listener != null)
                    listener.onUserInfo(buildUser());
                break;
            default:
                break;
        }
    }


}
