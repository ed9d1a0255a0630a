/*
 * Drives the SSO login screen and the account picker under Robolectric, starting each activity
 * with the extras a caller passes and reading views by their position in the content layout. The
 * login test starts the AccountsServer, then submits the form three times and waits on the main
 * looper between clicks through Calls.await. It then reads the stored account back. The picker
 * test starts no server, since the accounts come in the intent.
 */
package com.qihoo360.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.accounts.Calls;
import com.qihoo360.accounts.QihooAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.accounts.AccountsServer;

/** The login screen and the account picker, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginScreenSignsIn() throws Exception {
        AccountsServer.start();
        Intent intent = new Intent(app, SsoUCActivity.class).putExtra(SsoConstants.EXTRA_ACTION, SsoConstants.ACTION_LOGIN)
                .putExtra(SsoConstants.EXTRA_ACCOUNT_NAME, "editor");
        SsoUCActivity activity = Robolectric.buildActivity(SsoUCActivity.class, intent).setup().get();
        // The form is found by position: it is the content frame's first child, whose children 0,
        // 1, 4 and 5 are used as user field, password field, error text and submit control, so
        // reordering that layout breaks these casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        EditText user = (EditText) form.getChildAt(0);
        EditText password = (EditText) form.getChildAt(1);
        TextView error = (TextView) form.getChildAt(4);
        assertEquals("editor", user.getText().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The user name is prefilled from the extra and the password is still empty, so this first
        // submit must produce the first error message.
        form.getChildAt(5).performClick();
        Calls.await(() -> error.getText().length() > 0);
        assertEquals("请输入账号和密码", error.getText().toString());

        password.setText("wrong");
        form.getChildAt(5).performClick();
        // The error view still holds the previous message, so waiting only for non-empty text
        // would pass at once; the wait also requires the text to change.
        Calls.await(() -> !error.getText().toString().equals("请输入账号和密码") && error.getText().length() > 0);
        assertEquals("用户名或密码错误", error.getText().toString());

        password.setText("editor123");
        form.getChildAt(5).performClick();
        // A successful sign-in finishes the activity with RESULT_OK, and AccountHelper reads the
        // account back with the qid and nickname the server holds for editor.
        Calls.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        QihooAccount saved = AccountHelper.loadAccount(app);
        assertEquals("10001", saved.mQID);
        assertEquals("安全小编", saved.getNickName());
    }

    @Test
    public void pickerReturnsTheChosenAccount() {
        QihooAccount[] accounts = {new QihooAccount("editor", "10001", "q1", "t1", false, null),
                new QihooAccount("tester", "10002", "q2", "t2", false, null)};
        Intent intent = new Intent(app, ShowAccountsActivity.class).putExtra("accounts", accounts);
        ShowAccountsActivity activity = Robolectric.buildActivity(ShowAccountsActivity.class, intent).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("tester", list.getAdapter().getItem(1));

        // Clicking row 1 sets result code 1, not RESULT_OK, and returns the chosen account as the
        // selected_account parcelable.
        shadowOf(list).performItemClick(1);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("10002", ((QihooAccount) shadowOf(activity).getResultIntent()
                .getParcelableExtra("selected_account")).mQID);
    }
}
