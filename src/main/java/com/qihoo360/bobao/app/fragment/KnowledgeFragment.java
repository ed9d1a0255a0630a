/*
 * A list screen that passes its arguments unchanged to a LearningLoader and shows the results
 * through a KnowledgeAdapter under loader id 1004. The BaseListFragment superclass drives the
 * loading.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.KnowledgeAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.LearningLoader;

import java.util.List;

public class KnowledgeFragment extends BaseListFragment {
    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryLoad) {
        return new KnowledgeAdapter(getActivity(), data, retryLoad);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 1004;
    }

    @Override
    public Loader createLoader(Bundle args) {
        return new LearningLoader(getActivity(), args);
    }
}
