/*
 * Screen for editing the user's keyword subscriptions. Two grids show the selected keywords and
 * the hot keywords, and on start a loader fetches both for the logged-in user. The fetched
 * selection is then serialized as a baseline. Taps, the add-all and remove-all buttons, and the
 * keyword dialog edit the selected adapter's list in place. Finishing serializes that list and,
 * only if it differs from the baseline, saves it through a second loader handled by
 * SubscriptionLoaderCallbacks.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.KeyAdapter;
import com.qihoo360.bobao.app.adapter.SubscriptionKeyAdapter;
import com.qihoo360.bobao.app.dialog.KeywordDialog;
import com.qihoo360.bobao.app.loader.KeywordLoader;
import com.qihoo360.bobao.app.loader.KeywordResult;
import com.qihoo360.bobao.model.TextItem;
import com.qihoo360.bobao.util.ToastUtil;
import com.qihoo360.bobao.widget.MeasuredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDetailFragment extends BaseFormFragment
        implements LoaderManager.LoaderCallbacks, KeyAdapter.OnKeyClickListener, SubscriptionKeyAdapter.SubscriptionKeyListener {
    private static final boolean DEBUG = false;
    private RecyclerView myKeyList;
    private RecyclerView hotKeyList;
    /**
     * Package-visible because KeywordPickerCallback adds to it directly.
     */
    SubscriptionKeyAdapter selectedAdapter;
    private KeyAdapter hotAdapter;
    private TextView addAllButton;
    private TextView removeAllButton;
    /**
     * Shown while saving and hidden when a result arrives, either here or in
     * SubscriptionLoaderCallbacks.
     */
    ProgressBar progressBar;
    /**
     * Serialized selection taken right after loading. It stays null if loading never succeeded,
     * and any finish then triggers a save.
     */
    private String originalKeywords;

    /**
     * Joins the selected keywords, last first, as "text,type" entries separated by "|||".
     */
    private String serializeKeywords() {
        String keywords;
        List<TextItem> myKeywords = selectedAdapter.getItems();
        if (myKeywords != null && myKeywords.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Walking backwards, items [text a with type 1, text b with type 2] give "b,2|||a,1";
            // no separator follows the element at index 0.
            for (int i = myKeywords.size() - 1; i >= 0; i--) {
                sb.append(myKeywords.get(i).text);
                sb.append(",");
                sb.append(myKeywords.get(i).type);
                if (i != 0) sb.append("|||");
            }
            keywords = sb.toString();
        } else {
            // An empty list serializes to an empty string, which is still compared against the
            // baseline.
            keywords = "";
        }
        return keywords;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subscription_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle("订阅详情");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        initViews();
    }

    private void loadSubscriptions() {
        // Without a login there is no qid to ask for, so the screen closes.
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of refetching.
        getLoaderManager().initLoader(1016, bundle, this);
    }

    private void initViews() {
        myKeyList = (RecyclerView) findViewById(R.id.my_key);
        hotKeyList = (RecyclerView) findViewById(R.id.hot_key);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        addAllButton = (TextView) findViewById(R.id.btn_add_all);
        removeAllButton = (TextView) findViewById(R.id.btn_remove_all);
        // Both grids use three columns.
        myKeyList.setLayoutManager(new MeasuredGridLayoutManager(getActivity(), 3));
        hotKeyList.setLayoutManager(new MeasuredGridLayoutManager(getActivity(), 3));
        selectedAdapter = new SubscriptionKeyAdapter(getActivity(), new ArrayList<TextItem>(), this);
        hotAdapter = new KeyAdapter(getActivity(), new ArrayList<TextItem>(), this);
        myKeyList.setAdapter(selectedAdapter);
        hotKeyList.setAdapter(hotAdapter);
        setClickListeners(addAllButton, removeAllButton);
        loadSubscriptions();
    }

    private void addAllKeywords() {
        // Removing first and then inserting at the front moves an already selected hot keyword
        // rather than duplicating it. Hot keywords end up ahead of the rest in hot-list order, and
        // the removal relies on TextItem equality.
        selectedAdapter.getItems().removeAll(hotAdapter.getItems());
        selectedAdapter.getItems().addAll(0, hotAdapter.getItems());
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_all:
                addAllKeywords();
                break;
            case R.id.btn_remove_all:
                removeAll();
                break;
        }
    }

    private void removeAll() {
        selectedAdapter.getItems().clear();
        selectedAdapter.notifyDataSetChanged();
    }

    private void update() {
        // An unchanged selection skips the network and closes with the success toast.
        if (serializeKeywords().equals(originalKeywords)) {
            ToastUtil.show(getActivity(), "操作成功!");
            finish();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        bundle.putString("keywords", serializeKeywords());
        // Uses its own id and callbacks, distinct from the fetch loader's 1016 and from this
        // fragment's own callbacks.
        restartLoader(1018, bundle, new SubscriptionLoaderCallbacks(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.subscription_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                onAddClick();
                break;
            case R.id.menu_finish:
                update();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only the fetch loader uses this fragment as its callbacks, so every loader created here
        // is a KeywordLoader.
        return new KeywordLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (KeywordResult) data);
    }

    public void handleLoadResult(Loader loader, KeywordResult data) {
        progressBar.setVisibility(View.GONE);
        if (data.success) {
            // Fetched keywords are appended after anything already selected, while the hot list is
            // replaced outright.
            selectedAdapter.getItems().addAll(data.myKeywords);
            selectedAdapter.notifyDataSetChanged();
            hotAdapter.setItems(data.hotKeywords);
            hotAdapter.notifyDataSetChanged();
            // The baseline is taken only after a successful load.
            originalKeywords = serializeKeywords();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onKeyClick2(TextItem item) {
        if (!addKeyword(item)) {
            ToastUtil.show(getActivity(), "已经添加!");
        }
    }

    @Override
    public void onKeyClick(TextItem item) {
        selectedAdapter.getItems().remove(item);
        selectedAdapter.notifyDataSetChanged();
    }

    boolean addKeyword(TextItem item) {
        // Duplicates are refused through TextItem equality, and the return value lets onKeyClick2
        // show the already-added toast.
        if (!selectedAdapter.getItems().contains(item)) {
            selectedAdapter.getItems().add(0, item);
            selectedAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onAddClick() {
        // The dialog gets the live selected list, and its results come back through
        // KeywordPickerCallback.
        KeywordDialog.show(getActivity(), new KeywordPickerCallback(this), selectedAdapter.getItems());
    }
}
