/*
 * Opens NewsDetail2Activity for the row at the position captured at bind time, passing that item
 * as the "info" extra; the item must be Parcelable for the cast to succeed.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * 知识中的点击事件
 */
class KnowledgeItemClickListener implements View.OnClickListener {

    final KnowledgeAdapter adapter;
    final int position;

    KnowledgeItemClickListener(KnowledgeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
        intent.putExtra("info", (Parcelable) adapter.getItem(position));
        adapter.getContext().startActivity(intent);
    }
}
