/*
 * Sets an AccountManager.AccountListener on a freshly created UserService. It then logs a user in
 * through AccountManager.saveUser and logs out again. After each step the main looper is idled, so
 * callbacks posted to the main thread run before the next step. The list of events heard must show
 * the login with its qid, followed by the logout.
 */
package com.qihoo360.bobao.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserServiceTest {

    @Test
    public void loginAndLogoutReachTheServiceListener() {
        final List<String> heard = new ArrayList<>();
        UserService service = Robolectric.buildService(UserService.class).create().get();
        service.setUserListener(new AccountManager.AccountListener() {
            @Override
            public void onLogin(UserProfile user) {
                heard.add("login " + user.qid);
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }
        });
        AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        UserProfile profile = new UserProfile();
        profile.qid = "1001";
        accounts.saveUser(profile, null);
        // Without idling, a callback posted to the main thread would not run yet, and the recorded
        // order could miss the login.
        shadowOf(Looper.getMainLooper()).idle();
        accounts.logout();
        shadowOf(Looper.getMainLooper()).idle();

        // The list's toString gives the exact order, so a duplicate or swapped callback fails
        // here.
        assertEquals("[login 1001, logout]", heard.toString());
        assertFalse(accounts.isLoggedIn());
    }
}
