/*
 * Drives SearchActivity through one long scenario that must run in order: a keyword search, a
 * second page, opening a result, replaying and then clearing the saved history, and an empty
 * search. ReadingTests.setUp and tearDown run around the test. ReadingTests.waitFor polls until
 * the loaders have filled an adapter, so each step waits on a count before the next one acts. All
 * steps share the one activity and the history kept by HistoryManager.
 */
package com.qihoo360.bobao.app.activity;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.CacheEntry;
import com.qihoo360.bobao.storage.HistoryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with paging, the search history in the app's table, an empty key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    @Test
    public void searchPagesKeepsHistoryAndIgnoresAnEmptyKey() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView results = (ListView) activity.findViewById(android.R.id.list);
        final ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        activity.keyInput.setText("or");
        activity.keyInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // At least five rows means the first page has arrived; the exact page size is not pinned
        // here.
        ReadingTests.waitFor(() -> results.getAdapter().getCount() >= 5);
        // Robolectric performs no layout by itself, so the list is measured and laid out by hand.
        results.measure(0, 0);
        results.layout(0, 0, 480, 2000); // all rows show: the list asks for the next page
        // Nine is the expected total of both pages together.
        ReadingTests.waitFor(() -> results.getAdapter().getCount() == 9);
        // Every loaded title, from either page, must contain the key when compared in lower case.
        for (Object o : activity.results) assertTrue(((Article) o).title.toLowerCase().contains("or"));

        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        // The detail receives, under the extra "info", an Article equal to the one at position 0.
        assertEquals(activity.results.get(0), detail.getParcelableExtra("info"));

        // The search was recorded: the first history entry holds the key that was typed.
        List<CacheEntry> saved = HistoryManager.getInstance(RuntimeEnvironment.getApplication()).getHistoryList();
        assertEquals("or", saved.get(0).key);
        activity.findViewById(R.id.btn_wipe).performClick(); // back to the history
        ReadingTests.waitFor(() -> history.getAdapter().getCount() == 2); // the entry and "clear"
        // Tapping the history entry puts its key back into the input and searches again.
        history.performItemClick(null, 0, 0);
        assertEquals("or", activity.keyInput.getText().toString());
        ReadingTests.waitFor(() -> results.getAdapter().getCount() == 9); // a new search pages again

        activity.findViewById(R.id.btn_wipe).performClick();
        ReadingTests.waitFor(() -> history.getAdapter().getCount() == 2);
        // Row 1 is the clear row; its view is taken from the adapter and clicked directly.
        history.getAdapter().getView(1, null, history).performClick(); // clear the history
        ReadingTests.waitFor(() -> history.getAdapter().getCount() == 0);
        // Clearing reaches the stored history, not only the adapter.
        assertTrue(HistoryManager.getInstance(RuntimeEnvironment.getApplication()).getHistoryList().isEmpty());

        // The previous nine results are still loaded when the empty key is submitted.
        activity.keyInput.setText("");
        activity.keyInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(9, activity.results.size()); // nothing cleared, nothing asked
    }
}
