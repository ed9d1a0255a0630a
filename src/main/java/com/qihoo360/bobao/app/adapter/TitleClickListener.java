/*
 * Click handler for a topic title row. It opens SingleFragmentActivity, names
 * WeeklyNewsDetailFragment by class name in the "fragment_classname" extra and passes the
 * TopicGroup id as "id".
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.fragment.WeeklyNewsDetailFragment;
import com.qihoo360.bobao.model.TopicGroup;

class TitleClickListener implements View.OnClickListener {
	final TitleListAdapter adapter;
	final int position;
	
	TitleClickListener(TitleListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), SingleFragmentActivity.class);
		intent.putExtra("fragment_classname", WeeklyNewsDetailFragment.class.getName());
		// The item at the bound position must be a TopicGroup or the cast throws.
		intent.putExtra("id",((TopicGroup)adapter.getItem(position)).id);
		adapter.getContext().startActivity(intent);
	}
}
