/*
 * A list screen that feeds the results of an IntroduceLoader, queried with type "introduce", into
 * a JobAdapter under loader id 1001. BaseListFragment drives the loading flow.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.JobAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.IntroduceLoader;

import java.util.List;

public class JobFragment extends BaseListFragment {
    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryLoad) {
        return new JobAdapter(getActivity(), data, retryLoad);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 1001;
    }

    @Override
    public Loader createLoader(Bundle args) {
        args.putString("type", "introduce");
        return new IntroduceLoader(getActivity(), args);
    }
}
