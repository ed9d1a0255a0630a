/*
 * Static helpers shared by the reading-screen tests. setUp starts and clears the NewsServer,
 * resets the account, SSO, database and history singletons, and starts Fresco, which tearDown
 * shuts down again, so the two must be paired. waitFor drives the main looper until background
 * work is done. toast reads the latest toast, and get reads the news host directly to check server
 * state.
 */
package com.qihoo360.bobao.app;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.bobao.MiscTestSupport;
import com.qihoo360.bobao.admin.third.QihooSsoHelper;
import com.qihoo360.bobao.database.DatabaseHelper;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.storage.HistoryManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubs.news.NewsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up for the reading screens' tests: the news stand-in, fresh singletons, Fresco, loader waits. */
public class ReadingTests {

    public static void setUp() throws Exception {
        NewsServer.start();
        NewsServer.reset();
        MiscTestSupport.reset(AccountManager.class, QihooSsoHelper.class, DatabaseHelper.class, HistoryManager.class);
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    public static void tearDown() {
        Fresco.shutDown();
    }

    public static void login(String qid) {
        UserProfile user = new UserProfile();
        user.qid = qid;
        user.nickname = "reader" + qid;
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user, null);
    }

    /** Runs the main looper until the loaders' background work makes the condition true. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // There are 500 rounds, each advancing the main looper's clock by 20 ms and sleeping 20 ms
        // of real time, so worker threads get about ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the main-thread callbacks that loaders post; the sleep below gives
            // worker threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The text of the last toast, the app's own style included. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app may give a toast its own TextView, so the text is read from that view; otherwise
        // Robolectric's recorded text is used. Null means no toast has been shown.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** What the stand-in answers to a query, as text. */
    public static String get(String pathAndQuery) throws Exception {
        // The NewsServer must already be running; the whole body is decoded as UTF-8.
        try (InputStream in = new URL("http://m.portal.example" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
