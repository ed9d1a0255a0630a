package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.fragment.WeeklyNewsDetailFragment;
import com.qihoo360.bobao.model.WeeklyNews;

class WeeklyNewsClickListener implements View.OnClickListener {

	final WeeklyNewsAdapter adapter;

	final int position;

	WeeklyNewsClickListener(WeeklyNewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Opens SingleFragmentActivity hosting WeeklyNewsDetailFragment by class name. The extra keys
		// "fragment_classname" and "id" must match the ones the receiving side reads.
		Intent intent = new Intent(adapter.getContext(), SingleFragmentActivity.class);
		intent.putExtra("fragment_classname", WeeklyNewsDetailFragment.class.getName());
		intent.putExtra("id", ((WeeklyNews) adapter.getItem(position)).id);
		adapter.getContext().startActivity(intent);
	}

}
