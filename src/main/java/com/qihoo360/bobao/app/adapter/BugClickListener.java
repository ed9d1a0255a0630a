/*
 * Click handler for a bug row that opens NewsDetail2Activity and passes the Article at the bound
 * position as the "info" extra.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;

class BugClickListener implements View.OnClickListener {
	/**
	 * Typed as BaseKeyAdapter, so any such adapter whose item at this position is an Article can
	 * use this listener.
	 */
	final BaseKeyAdapter adapter;
	final int position;
	
	BugClickListener(BaseKeyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
		intent.putExtra("info", (Article)adapter.getItem(position));
		adapter.getContext().startActivity(intent);
	}

}
