/*
 * Shared helpers for the fragment tests. login starts and resets the NewsServer, clears the
 * AccountManager singleton and saves a profile built from a qid, then returns the manager so
 * callers can log out or edit the user. open hosts any fragment in SingleFragmentActivity by class
 * name, shown fetches the hosted fragment, and ids flattens an article list to text.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.qihoo360.bobao.MiscTestSupport;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.UserProfile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.news.NewsServer;

/** Signs a user in as the login result does, opens a page as the drawer does, and reads a list. */
final class Pages {

    static AccountManager login(String qid) throws Exception {
        NewsServer.start();
        NewsServer.reset();
        MiscTestSupport.reset(AccountManager.class); // one per test's application
        UserProfile user = new UserProfile();
        user.qid = qid;
        user.nickname = "user" + qid;
        user.email = qid + "@mail.example";
        AccountManager accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        accounts.saveUser(user, null);
        return accounts;
    }

    static SingleFragmentActivity open(Class<? extends Fragment> page, Intent intent) {
        // The fragment class name travels as the fragment_classname extra, which the host activity
        // reads to choose its page; extras the caller already set stay on the intent.
        intent.setClass(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_classname", page.getName());
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(SingleFragmentActivity activity) {
        // The hosted fragment sits in the content container. The cast is unchecked, so a wrong T
        // only fails where the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The ids of a list's articles, in order. */
    static String ids(List<?> items) {
        StringBuilder sb = new StringBuilder();
        // A separator goes in only once the builder holds text, so 101, 102 and 103 give "101 102
        // 103" and an empty list gives an empty string; any item that is not an Article throws
        // ClassCastException.
        for (Object item : items) sb.append(sb.length() == 0 ? "" : " ").append(((Article) item).id);
        return sb.toString();
    }
}
