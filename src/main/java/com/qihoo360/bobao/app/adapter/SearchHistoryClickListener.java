/*
 * Click handler that copies the tapped history entry's key into the search input of the hosting
 * SearchActivity.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;
import android.widget.EditText;

import com.qihoo360.bobao.app.activity.SearchActivity;
import com.qihoo360.bobao.model.CacheEntry;

class SearchHistoryClickListener implements  View.OnClickListener{
	final SearchHistoryAdapter adapter;
	final int position;
	
	SearchHistoryClickListener(SearchHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens unless the adapter's context is a SearchActivity.
		if (adapter.mContext instanceof SearchActivity) {
			EditText keyInput = ((SearchActivity)adapter.mContext).getKeyInput();
			keyInput.setText(((CacheEntry)adapter.getItem(position)).key);
			// Moves the cursor to the end of the inserted key.
			keyInput.setSelection(keyInput.getText().length());
		}
	}
}
