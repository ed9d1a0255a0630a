package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.news.NewsServer;

/** Signs a user in as the login result does, and opens a page as the drawer does. */
final class Pages {

    static AccountManager login(String qid) throws Exception {
        NewsServer.start();
        NewsServer.reset();
        Field instance = AccountManager.class.getDeclaredField("instance"); // one per test's application
        instance.setAccessible(true);
        instance.set(null, null);
        UserProfile user = new UserProfile();
        user.qid = qid;
        user.nickname = "user" + qid;
        user.email = qid + "@mail.example";
        AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        accounts.saveUser(user, null);
        return accounts;
    }

    static SingleFragmentActivity open(Class<? extends Fragment> page, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_classname", page.getName());
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(SingleFragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
