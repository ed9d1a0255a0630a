package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Info;

/**
 * Opens NewsDetail2Activity with the row's Info under the "info" extra. The position comes from
 * bind time; a header position would fail the Info cast.
 */
class GeneralInfoClickListener implements View.OnClickListener {
    final WeeklyNewsAdapter2 adapter;
    final int position;

    GeneralInfoClickListener(WeeklyNewsAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
        intent.putExtra("info", (Info) adapter.getItem(position));
        adapter.getContext().startActivity(intent);
    }
}
