/*
 * Opens the CTF announcement list when a group header's all button is clicked. It builds the
 * intent with ActionUtils.createFragmentIntent for CtfAnnounceFragment and starts it from the
 * adapter's context.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.fragment.CtfAnnounceFragment;
import com.qihoo360.bobao.util.ActionUtils;

class CtfGroupClickListener implements View.OnClickListener {
  final LoadMoreAdapter adapter;

  CtfGroupClickListener(LoadMoreAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    Intent intent = ActionUtils.createFragmentIntent(adapter.getContext(), CtfAnnounceFragment.class, new Intent());
    adapter.getContext().startActivity(intent);
  }
}
