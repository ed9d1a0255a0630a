package com.qihoo360.bobao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.qihoo360.bobao.app.fragment.StaffAuthFragment;
import com.qihoo360.bobao.app.fragment.FeedbackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleFragmentActivityTest {

    @Test
    public void startPageShowsTheNamedFragmentWithTheIntentExtras() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_classname", StaffAuthFragment.class.getName());
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, first).setup().get();
        assertTrue(shown(host) instanceof StaffAuthFragment);

        // a screen opens a fragment page as the drawer and lists do
        host.startPage(new Intent(host, FeedbackFragment.class).putExtra("id", 7));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), started.getComponent().getClassName());

        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();
        Fragment fragment = shown(page);
        assertTrue(fragment instanceof FeedbackFragment);
        assertEquals(7, fragment.getArguments().getInt("id"));
        assertNotNull(fragment.getView());
    }

    private static Fragment shown(SingleFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
