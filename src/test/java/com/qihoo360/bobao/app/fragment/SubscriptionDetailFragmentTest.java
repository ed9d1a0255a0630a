/*
 * Exercises the subscription keyword editor. It has two RecyclerViews, the user's keywords and the
 * hot keywords loaded from the NewsServer, edited by row clicks, the add-all and remove-all
 * buttons, and a menu dialog for typed keywords. The finish menu item saves and closes the page,
 * and a fresh open reads the saved set back. Rows are clicked through click, which forces a layout
 * first, and lists are compared as the text of their BaseKeyAdapter items.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.adapter.BaseKeyAdapter;
import com.qihoo360.bobao.model.TextItem;
import com.qihoo360.bobao.util.ActionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The keyword editor the subscription list's menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionDetailFragmentTest {

    @Test
    public void hotAndOwnKeywordsAreEditedAndSaved() throws Exception {
        Pages.login("10002");
        SingleFragmentActivity page = open();
        RecyclerView mine = page.findViewById(R.id.my_key);
        RecyclerView hot = page.findViewById(R.id.hot_key);
        // The hot list loads asynchronously; four keywords are expected, while the user's list
        // starts empty.
        Calls.await(() -> hot.getAdapter().getItemCount() == 4);
        assertEquals("[]", texts(mine));

        // The same hot row is clicked twice: the keyword is added once, and the second click only
        // raises the already-added toast.
        click(hot, 1);
        click(hot, 1);
        assertEquals("已经添加!", ReadingTests.toast());
        assertEquals("[Router]", texts(mine));
        page.findViewById(R.id.btn_add_all).performClick();
        // The result follows the hot list's order, so Router moves from first place to second and
        // still appears only once.
        assertEquals("[OpenSSL, Router, SQL, Mail]", texts(mine));
        page.findViewById(R.id.btn_remove_all).performClick();
        assertEquals("[]", texts(mine));

        // The dot makes the keyword invalid, and the later list shows that nothing was added.
        addOwn(page, "a.b");
        assertEquals("关键词不合法!", ReadingTests.toast());
        // The spaces are trimmed and the case lowered, giving nginx. OpenSSL is added after it but
        // ends up first, so new keywords go to the front of the list.
        addOwn(page, " NGINX ");
        click(hot, 0);
        assertEquals("[OpenSSL, nginx]", texts(mine));
        click(mine, 0); // removes it
        assertEquals("[nginx]", texts(mine));

        shadowOf(page).clickMenuItem(R.id.menu_finish);
        Calls.await(page::isFinishing);
        assertEquals("操作成功!", ReadingTests.toast());
        // opened again, the saved keyword is there
        RecyclerView saved = open().findViewById(R.id.my_key);
        // The count is two while getItems holds only nginx, so the reopened adapter counts one row
        // beyond its keywords.
        Calls.await(() -> saved.getAdapter().getItemCount() == 2);
        assertEquals("[nginx]", texts(saved));
    }

    @Test
    public void closesWithoutALogin() throws Exception {
        // With no signed-in user, the page is already finishing when setup returns.
        Pages.login("10002").logout();
        assertTrue(open().isFinishing());
    }

    private static SingleFragmentActivity open() {
        Intent intent = ActionUtils.buildFragmentIntent(RuntimeEnvironment.getApplication(),
                SubscriptionDetailFragment.class, new Intent());
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static void addOwn(SingleFragmentActivity page, String word) {
        // The add menu opens a dialog with an EditText, whose positive button submits the word;
        // idling then runs whatever the button posted.
        shadowOf(page).clickMenuItem(R.id.menu_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.key)).setText(word);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at 480 by 800 creates the view holders; before a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // The adapter is cast to a BaseKeyAdapter of TextItem rows, and the list's toString gives
        // the bracketed, comma-separated form asserted above.
        for (Object item : ((BaseKeyAdapter) list.getAdapter()).getItems()) texts.add(((TextItem) item).text);
        return texts.toString();
    }
}
