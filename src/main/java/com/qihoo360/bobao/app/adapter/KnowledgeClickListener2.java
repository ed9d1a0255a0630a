package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Info;

/**
 * Starts NewsDetail2Activity with the row's Info as the "info" extra. The stored position has to be
 * an item row, since a header String fails the cast.
 */
class KnowledgeClickListener2 implements View.OnClickListener {
    final WeeklyNewsAdapter2 adapter;
    final int position;

    KnowledgeClickListener2(WeeklyNewsAdapter2 adapter, int position) {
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
