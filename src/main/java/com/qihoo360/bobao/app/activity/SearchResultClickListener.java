/*
 * Click handler for search results that opens NewsDetail2Activity with the clicked result passed
 * under the "info" extra.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

/**
 *  ListView的点击监听
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewsDetail2Activity.class);
        // The element at position is cast to Parcelable to go into the intent, so every result
        // must implement it.
        intent.putExtra("info", (Parcelable) activity.results.get(position));
        activity.startActivity(intent);
    }
}
