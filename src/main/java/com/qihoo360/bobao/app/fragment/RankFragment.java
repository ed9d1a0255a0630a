/*
 * Hooks BaseListFragment up to knowledge content. KnowledgeAdapter draws the rows, loader id 1004
 * is used for every bundle, and a LearningLoader receives the bundle without added keys.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.KnowledgeAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.LearningLoader;

import java.util.List;

public class RankFragment extends BaseListFragment {


    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new KnowledgeAdapter(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {
        return 1004;
    }

    @Override
    public Loader createLoader(Bundle bundle) {
        return new LearningLoader(getActivity(), bundle);
    }
}
