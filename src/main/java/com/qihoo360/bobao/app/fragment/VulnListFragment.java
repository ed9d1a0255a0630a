/*
 * Lists vulnerabilities for one tab of BugTabFragment. The tab id arrives in the fragment's
 * "loader_id" argument and becomes both the loader id and the vul_type query. Results are bound
 * through a VulnListAdapter.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.VulnListAdapter;
import com.qihoo360.bobao.app.loader.VulnListLoader;

import java.util.List;

public class VulnListFragment extends BaseListFragment {

    static final boolean DEBUG = true;

    @Override
    public LoadMoreAdapter createAdapter(List newsList, LoadMoreAdapter.OnRetryListener retryListener) {
        return new VulnListAdapter(getActivity(), newsList, retryListener);
    }

    @Override
    public int getLoaderId(Bundle args) {
        // Besides returning the id, this writes type "vul" and the matching vul_type into args,
        // and createLoader adds nothing more. For example, tab 10024 sets vul_type "open". An id
        // with no case sets no vul_type and is still returned as the loader id.
        int tabId = getArguments().getInt("loader_id");
        args.putString("type", "vul");
        switch (tabId) {
            case 1002:
                args.putString("vul_type", "all");
                break;
            case 10021:
                args.putString("vul_type", "hot");
                break;
            case 10022:
                args.putString("vul_type", "event");
                break;
            case 10023:
                args.putString("vul_type", "common");
                break;
            case 10024:
                args.putString("vul_type", "open");
                break;
            default:
                break;
        }
        return tabId;
    }

    @Override
    public Loader createLoader(Bundle args) {
        return new VulnListLoader(getActivity(), args);
    }

}
