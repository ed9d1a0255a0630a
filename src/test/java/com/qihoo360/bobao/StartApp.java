/*
 * Starts the app end to end in Robolectric with native graphics, as a runner rather than a check.
 * The AccountsServer, NewsServer and PushServer are started, and HostShadows sets up the services
 * both before the launcher runs and after it. The launcher's Go button then opens the main
 * activity, which is polled on the main looper until a list with rows is shown. Frames are drawn
 * into one bitmap, the texts of tabs, drawer and rows are printed along with the push clients, and
 * the last frame is written as a PNG.
 */
package com.qihoo360.bobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.accounts.AccountsServer;
import stubs.news.NewsServer;
import stubs.push.PushServer;

/**
 * The start command (README, "Start"); not a test, surefire runs it only when named:
 * mvn -B -q test -Dtest=StartApp
 * The host's part: the stand-in servers, the services Android would bind and start, the clock. The app's
 * own BBApplication and launcher activity do the rest; a user accepts the agreement and presses "Go".
 * It prints what the main screen shows and the push clients, and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsServer.start();
        AccountsServer.start();
        PushServer.start();
        // Before launch, the SSO service must already answer binds and the device state must be
        // set, so the application's startup finds them.
        HostShadows.startServices(app);
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        View go = splash.findViewById(R.id.btn_go);
        System.out.println("Launcher " + splash.getClass().getSimpleName() + ": "
                + ((TextView) go).getText() + " [" + ((TextView) splash.findViewById(R.id.btn_check)).getText()
                + ((TextView) splash.findViewById(R.id.protocol)).getText() + "]");
        go.performClick();
        // The Go click only records the next activity, so the test launches it by hand. Services
        // requested during these launches start only on the second startServices call.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        HostShadows.startServices(app);

        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The wait ends once a shown RecyclerView has at least two children.
        RecyclerView list = await(() -> {
            RecyclerView shown = find(main.getWindow().getDecorView(), RecyclerView.class);
            return shown != null && shown.getChildCount() > 1 ? shown : null;
        });
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. The qualifiers give a 360 by 640 dp screen,
        // which at xhdpi, two pixels per dp, is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Forty passes of 50 ms simulated time plus 50 ms real time each come to about two seconds
        // on each clock.
        for (int i = 0; i < 40; i++) { // frames, as a display draws them: images arrive and fade in
            decor.draw(new Canvas(bitmap));
            idle(50);
            Thread.sleep(50);
        }

        System.out.println("\n" + main.getClass().getSimpleName() + ": " + main.getTitle());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Tab texts come from each tab's custom view, and the selected tab is marked open.
            titles.add(texts(tab, true) + (tabs.getSelectedTabPosition() == i ? " (open)" : ""));
        }
        System.out.println("Tabs: " + String.join(" | ", titles));
        NavigationView nav = main.findViewById(R.id.navigation_view);
        Menu menu = nav.getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i).getTitle().toString());
        // The drawer is closed, so its header is read by visibility rather than isShown.
        System.out.println("Drawer: [" + texts(nav.getHeaderView(0), false) + "] " + String.join(" | ", items));
        System.out.println("Open tab, first rows:");
        // At most six rows are printed.
        for (int i = 0; i < Math.min(6, list.getChildCount()); i++) {
            System.out.println("  " + texts(list.getChildAt(i), true));
        }

        System.out.println("Push clients: " + String.join(" | ", PushServer.clients()));

        // One more draw makes the saved image show the state after the texts were read.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main.png");
        // This creates the directory if needed. mkdirs returns false when it already exists, and
        // that result is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nScreenshot: " + png.getAbsolutePath());
    }

    /** Starts the activity an intent names, as Android does, and shows it. */
    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the lifecycle through resume, and visible attaches the window, which gives
        // the decor its size for drawing.
        return Robolectric.buildActivity(c, intent).setup().visible().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Up to 300 polls of 50 ms simulated time and 50 ms sleep each, about 15 seconds on each
     * clock, pass before the error.
     */
    static <T> T await(java.util.concurrent.Callable<T> found) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle(50);
            T t = found.call();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("the main screen showed no list");
    }

    /** The first shown view of the class in the tree. */
    static <T extends View> T find(View v, Class<T> c) {
        // Hidden subtrees are skipped whole, and the search runs depth-first in child order, so
        // the first match in that order wins.
        if (!v.isShown()) return null;
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts in the tree, joined: those shown, or (in the closed drawer) those not hidden. */
    static String texts(View v, boolean shown) {
        List<String> out = new ArrayList<>();
        collect(v, shown, out);
        return String.join(" / ", out);
    }

    private static void collect(View v, boolean shown, List<String> out) {
        // In shown mode a view counts only if it and its ancestors are visible. Otherwise only the
        // view's own visibility counts, which lets the closed drawer be read.
        if (shown ? !v.isShown() : v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out of the joined result.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), shown, out);
        }
    }
}
