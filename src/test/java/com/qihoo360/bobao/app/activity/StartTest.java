/*
 * Starts the app the way the launcher does, with the manifest's BBApplication as the Application,
 * and follows SplashActivity to MainActivity. The first test covers a first start: one shortcut
 * broadcast, the agreement layout and its link, and the checkbox that gates the go button. It also
 * checks the push service start and the seven tabs of the main screen. The second test agrees
 * once, then shows that a later splash skips the agreement and moves on by itself after two
 * seconds. It also shows that a splash destroyed earlier opens nothing. idleFor advances the main
 * looper's clock so those delays can be checked exactly.
 */
package com.qihoo360.bobao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qihoo.push.network.QPushService;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.BBApplication;
import com.qihoo360.bobao.app.fragment.BugTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app starts from its launcher with its own Application; the agreement, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAgreesAndOpensTheMainScreen() {
        assertTrue(app instanceof BBApplication);
        // The launch intent is resolved from the manifest's launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Exactly one shortcut-install broadcast has been sent on the first start.
        assertEquals(1, shortcuts());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_protocol).getVisibility());
        splash.findViewById(R.id.protocol).performClick();
        assertEquals("http://m.portal.example/appservice/appprotocol",
                shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
        View go = splash.findViewById(R.id.btn_go);
        // The box starts ticked: the first click disables go, and the second ticks it again before
        // go is pressed.
        splash.findViewById(R.id.btn_check).performClick();
        assertTrue(!go.isEnabled());
        splash.findViewById(R.id.btn_check).performClick();

        go.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(app).getAllStartedServices().stream() // PushAgent.start
                .anyMatch(i -> QPushService.class.getName().equals(i.getComponent().getClassName())));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(7, tabs.getTabCount());
        // The third tab shows this label through its custom view's text view.
        assertEquals("漏洞", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.text)).getText());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(7, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        // Selecting tab 2 moves the pager to the same index.
        assertEquals(2, pager.getCurrentItem());
        // The pager has created a BugTabFragment for that page.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BugTabFragment));
    }

    @Test
    public void aLaterStartGoesOnByItselfAfterTwoSeconds() {
        // Agreeing once on a throwaway splash stores the consent that the later starts rely on.
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.btn_go).performClick();
        // That splash's start of MainActivity is cleared, so only the next splash's starts are
        // seen below.
        shadowOf(app).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Still one broadcast in total: the later start sends no second shortcut.
        assertEquals(1, shortcuts());
        assertEquals(View.GONE, splash.findViewById(R.id.layout_protocol).getVisibility());
        // After 1500 ms nothing has started; 500 ms more reaches 2000 ms and the main screen
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // left with Back before the two seconds are up: nothing opens afterwards
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // 2500 ms is past the two-second mark, yet the destroyed splash starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Counts the INSTALL_SHORTCUT broadcasts sent on the application so far.
     */
    private long shortcuts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }
}
