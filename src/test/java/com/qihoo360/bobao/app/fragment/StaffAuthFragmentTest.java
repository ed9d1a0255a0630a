/*
 * Checks the staff-verification form hosted in SingleFragmentActivity. The first test goes from
 * the profile's menu to the form, submits it, confirms the dialog and then hands the form's result
 * back to the profile by hand, because Robolectric does not deliver results between activities
 * that were built separately. The second test checks the empty-field check and the server's answer
 * for a user who is already verified. Both fill the form through fill, whose value order has to
 * match the order of the field ids.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Staff verification, opened from the profile menu of a user who isn't verified. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaffAuthFragmentTest {

    @Test
    public void submittedRequestReturnsToTheProfile() throws Exception {
        Pages.login("10002");
        SingleFragmentActivity profile = Pages.open(UserInfoFragment.class, new Intent());
        // User 10002 is not verified, so the auth block starts hidden; it appears only after the
        // result arrives.
        assertEquals(View.GONE, profile.findViewById(R.id.layout_auth).getVisibility());
        shadowOf(profile).clickMenuItem(R.id.menu_auth);
        // The form is started for a result. Its intent is reused to build the form and, later, to
        // route the result back.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();

        SingleFragmentActivity auth = Robolectric.buildActivity(SingleFragmentActivity.class, started.intent).setup().get();
        fill(auth, "Han Meimei", "Acme", "han@acme.example", "13800000002");
        shadowOf(auth).clickMenuItem(R.id.menu_submit);
        // The submit is answered asynchronously, so the test waits for the confirmation dialog
        // before it presses the positive button.
        Calls.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, after which the form must be
        // finishing with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // The profile receives the form's result intent, and the company and phone it then shows
        // are the ones entered above.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_auth).getVisibility());
        assertEquals("Acme", UserInfoFragmentTest.text(profile, R.id.auth_enterprise));
        assertEquals("13800000002", UserInfoFragmentTest.text(profile, R.id.auth_tel));
    }

    @Test
    public void emptyFieldsAndTheServersRefusalAreShown() throws Exception {
        Pages.login("10001"); // verified already
        SingleFragmentActivity auth = Pages.open(StaffAuthFragment.class, new Intent());
        // The company field is left empty. The toast is read without waiting, so this check has to
        // run synchronously on the menu click.
        fill(auth, "Li Lei", "", "lilei@acme.example", "13800000001");
        shadowOf(auth).clickMenuItem(R.id.menu_submit);
        assertEquals("不能有空的哦!", ReadingTests.toast());

        ((EditText) auth.findViewById(R.id.enterprise)).setText("Acme");
        shadowOf(auth).clickMenuItem(R.id.menu_submit);
        // With every field filled, the request reaches the server, which answers user 10001 with
        // the already-verified message; the test waits for it because it arrives asynchronously.
        Calls.await(() -> "已通过企业认证".equals(ReadingTests.toast()));
    }

    private static void fill(Activity page, String... values) {
        // Values are matched to these ids by index: name, company, email, phone. Passing fewer
        // than four values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.truename, R.id.enterprise, R.id.email, R.id.tel};
        for (int i = 0; i < ids.length; i++) ((EditText) page.findViewById(ids[i])).setText(values[i]);
    }
}
