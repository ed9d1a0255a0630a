/*
 * Click handler for an activity row that opens NewsDetail2Activity and passes the Article at the
 * bound position as the "info" extra.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;

class ActivityClickListener implements View.OnClickListener {
	final NewsAdapter adapter;
	final int position;
	
	ActivityClickListener(NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the row is bound, and the item there must be an Article or
		// the cast throws.
		Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
		intent.putExtra("info", (Article)adapter.getItem(position));
		adapter.getContext().startActivity(intent);
	}
	
}
