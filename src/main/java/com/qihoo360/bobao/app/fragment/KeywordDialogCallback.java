/*
 * Relays keyword dialog results to the subscription detail fragment: a failure code becomes a
 * toast, and an added keyword goes to the top of the owner's keyword list.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.app.dialog.KeywordDialog;
import com.qihoo360.bobao.model.KeyInfo;
import com.qihoo360.bobao.util.ToastUtils;

class KeywordDialogCallback implements KeywordDialog.KeywordListener {
	final SubscriptionDetailFragment owner;
	
	KeywordDialogCallback(SubscriptionDetailFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(int returnCode) {
		// 0 for an already added keyword, anything else for an invalid one
		if (returnCode == 0) {
			ToastUtils.showCustomToast(owner.getActivity(), "已经添加!");
		} else {
			ToastUtils.showCustomToast(owner.getActivity(), "关键词不合法!");
		}
	}
	@Override
	public void onAdded(KeyInfo info) {
		// Index 0 places the newest keyword first; the notify call that follows makes the list
		// redraw with it.
		owner.myKeyAdapter.getItems().add(0, info);
		owner.myKeyAdapter.notifyDataSetChanged();
	}

}
