/*
 * Receives results from the keyword dialog opened by SubscriptionDetailFragment: rejected keywords
 * produce a toast, and accepted ones are put at the front of the selected list.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.app.dialog.KeywordDialog;
import com.qihoo360.bobao.model.TextItem;
import com.qihoo360.bobao.util.ToastUtil;

class KeywordPickerCallback implements KeywordDialog.KeywordCallback {
    final SubscriptionDetailFragment fragment;
    KeywordPickerCallback(SubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeywordRejected(int error) {
        // Error code 0 gets the already-added message; every other code gets the invalid-keyword
        // message.
        if (error == 0) {
            ToastUtil.show(fragment.getActivity(), "已经添加!");
        } else {
            ToastUtil.show(fragment.getActivity(), "关键词不合法!");
        }
    }

    @Override
    public void onKeywordAdded(TextItem keyword) {
        fragment.selectedAdapter.getItems().add(0, keyword);
        fragment.selectedAdapter.notifyDataSetChanged();
    }
}
