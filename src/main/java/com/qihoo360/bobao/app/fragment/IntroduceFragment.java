/*
 * Configures a list screen for introduce items. BaseListFragment gets a JobAdapter for the rows,
 * loader id 1001 for every bundle, and an IntroduceLoader.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.JobAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.IntroduceLoader;

import java.util.List;

public class IntroduceFragment extends BaseListFragment {

    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new JobAdapter(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {
        return 1001;
    }

    @Override
    public Loader createLoader(Bundle bundle) {
        // Writes into the caller's bundle, so the type travels with the loader's arguments.
        bundle.putString("type", "introduce");
        return new IntroduceLoader(getActivity(), bundle);
    }
}
