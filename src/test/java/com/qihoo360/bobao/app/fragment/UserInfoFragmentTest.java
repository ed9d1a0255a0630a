/*
 * Walks through the profile page of a verified staff user. The profile is first refreshed from the
 * NewsServer, then the page is opened with an avatar bitmap, and its auth fields, VIP contact
 * actions and logout are checked. After logout the page refuses to open without a profile, and a
 * final login shows which profile field feeds the phone row. text is shared with
 * StaffAuthFragmentTest.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile page the drawer header opens for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoFragmentTest {

    @Test
    public void verifiedStaffSeeTheirAuthAndVipContactsThenLogOut() throws Exception {
        AccountManager accounts = Pages.login("10001");
        UserProfile user = accounts.getUser();
        accounts.updateUserProfile(user); // as the drawer does when it opens
        // The update is asynchronous; once role is filled, the server's reply has arrived, before
        // the page reads the profile.
        Calls.await(() -> user.role != null);
        SingleFragmentActivity page = Pages.open(UserInfoFragment.class,
                new Intent().putExtra("avatar", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals("user10001", text(page, R.id.nickname));
        assertEquals("Acme", text(page, R.id.auth_enterprise));
        assertEquals("13800000001", text(page, R.id.auth_tel));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_vip).getVisibility());

        String[] chosen = new String[2];
        // Each pass opens a new chooser and picks one item: item 0 gives a tel URI and item 1 an
        // smsto URI for the same number.
        for (int item = 0; item < 2; item++) {
            page.findViewById(R.id.layout_vip_tel).performClick();
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            // A null view is enough here, because the dialog's list listener acts on the position.
            chooser.getListView().performItemClick(null, item, item);
            chosen[item] = shadowOf(page).getNextStartedActivity().getDataString();
        }
        assertEquals("tel:4000000000", chosen[0]);
        assertEquals("smsto:4000000000", chosen[1]);
        page.findViewById(R.id.layout_vip_email).performClick();
        assertEquals("mailto:vip@portal.example", shadowOf(page).getNextStartedActivity().getDataString());

        page.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the logout work the button posted before the account state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(accounts.isLoggedIn());
        assertTrue(page.isFinishing());
        // Opening the page again after logout finishes it at once.
        assertTrue(Pages.open(UserInfoFragment.class, new Intent()).isFinishing()); // with no profile

        Pages.login("10013").getUser().company = "13900000013"; // where the SSO login keeps the mobile
        // The company value set on the returned user is what the tel row shows, read when the page
        // opens.
        assertEquals("13900000013", text(Pages.open(UserInfoFragment.class, new Intent()), R.id.tel));
    }

    static String text(SingleFragmentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
