/*
 * Click handler made per row of SearchHistoryAdapter. It keeps the row position and, on a click
 * inside SearchActivity, copies that row's SyncRecord key into the search box.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;
import android.widget.EditText;

import com.qihoo360.bobao.app.activity.SearchActivity;
import com.qihoo360.bobao.model.SyncRecord;

class HistoryClickListener implements View.OnClickListener {


	final SearchHistoryAdapter adapter;

	final int position;

	HistoryClickListener(SearchHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	// Puts the history key into the search input, cursor at the end
	@Override
	public void onClick(View v) {
		// Any other hosting context is ignored, so the click has no effect outside SearchActivity.
		if(adapter.mContext instanceof SearchActivity){
			EditText editText = ((SearchActivity) adapter.mContext).getKeyInput();
			editText.setText(((SyncRecord) adapter.getItem(position)).key);
			editText.setSelection(editText.getText().length());
		}
	}

}
