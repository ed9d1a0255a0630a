/*
 * Runs the SSO AccountService in-process and reaches it through QihooAccountManager. The service's
 * binder is registered with the shadow application so that the manager's bind connects. A login
 * first yields an account with valid Q/T, while a second account has made-up tokens. The test then
 * attaches, lists, detaches and removes accounts and checks the package-removed broadcast. One
 * Calls serves both the login and the manager listener, so onLoginSuccess is consumed before
 * onServiceConnected.
 */
package com.qihoo360.accounts.sso.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qihoo360.account.AccountConstants;
import com.qihoo360.accounts.Calls;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.Login;
import com.qihoo360.accounts.api.auth.i.ILoginListener;
import com.qihoo360.accounts.api.auth.model.UserTokenInfo;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.sso.svc.AccountService;
import com.qihoo360.accounts.sso.svc.m.AccountsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.accounts.AccountsServer;

/** The SSO account service, bound the way QihooAccountManager binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {

    @Test
    public void attachListDetachRemove() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String from = AccountConstants.clientAuthFrom;
        String sign = AccountConstants.clientAuthSignKey;
        String crypt = AccountConstants.clientAuthCryptKey;
        AccountsServer.start();
        Calls calls = new Calls();
        // This login against the AccountsServer gives an account whose tokens the server accepts
        // in the later refresh.
        new Login(app, new ClientAuthKey(from, sign, crypt), Looper.getMainLooper(), calls.as(ILoginListener.class))
                .login("editor", "editor123", null, null);
        QihooAccount signedIn = ((UserTokenInfo) calls.next("onLoginSuccess")[0]).toQihooAccount();
        QihooAccount stale = new QihooAccount("old@mail.example", "99999", "q0", "t0", false, null);

        // The same bind intent, with its action and sdk_version extra, goes to onBind, and the
        // shadow hands the resulting binder to the manager.
        Intent bind = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1);
        AccountService service = Robolectric.buildService(AccountService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class),
                service.onBind(bind));
        QihooAccountManager am = new QihooAccountManager(app, calls.as(IQihooAmListener.class), Looper.getMainLooper(),
                from, sign, crypt);
        calls.next("onServiceConnected");

        assertTrue(am.attachAccount(signedIn));
        assertTrue(am.attachAccount(stale));
        // getAccounts() still returns both accounts before the refresh ends, so getAccounts(false)
        // is polled for the refreshed list.
        assertEquals(2, am.getAccounts().length);
        // Listing refreshes each account's Q/T; the server rejects the stale one (1042) and it is removed.
        Calls.await(() -> am.getAccounts(false).length == 1);
        assertEquals(signedIn, am.getAccounts(false)[0]);
        // AccountsModel reads the stored rows for this package directly, not through the service.
        assertEquals(1, new AccountsModel(app).getAccounts(app.getPackageName()).length);

        assertTrue(am.detachAccount(signedIn));
        assertEquals(0, am.getAccounts(false).length);
        am.attachAccount(signedIn);
        // removeAccount also leaves nothing listed.
        am.removeAccount(signedIn);
        assertEquals(0, am.getAccounts(false).length);
        // Removing an app detaches its accounts.
        am.attachAccount(signedIn);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName())));
        Calls.await(() -> am.getAccounts(false).length == 0);
        // close() ends the manager's connection to the service.
        am.close();
    }
}
