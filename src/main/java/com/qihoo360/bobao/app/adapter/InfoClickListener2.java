/*
 * Click handler for an info row that opens NewsDetail2Activity and passes the Article at the bound
 * position as the "info" extra.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;

class InfoClickListener2 implements View.OnClickListener {
	final NewsAdapter adapter;
	final int position;
	
	InfoClickListener2(NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
		// The item at the captured position must be an Article or the cast throws.
		intent.putExtra("info", (Article)adapter.getItem(position));
		adapter.getContext().startActivity(intent);
	}
		
}
