/*
 * Runs one operation on the stored history, chosen by the "op" argument: add the "history" string,
 * clear all entries, or list them. executeOp packs the outcome into a FilteredListResult tagged
 * with the op code. Add and clear report their boolean outcome in hasMore, and list fills list.
 * There is no onStartLoading override, so the caller must force the load.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.qihoo360.bobao.model.CacheEntry;
import com.qihoo360.bobao.storage.HistoryManager;

import java.util.List;

public class HistoryLoader extends AsyncTaskLoader {
    private String history;
    private int op;

    public static final int OP_ADD = 1;
    public static final int OP_CLEAR = 2;
    public static final int OP_LIST = 3;


    public HistoryLoader(Context context, Bundle params) {
        super(context);

        // Without an "op" key, op stays 0, which matches no case, so executeOp returns null.
        if(params.containsKey("op")) {
            op = params.getInt("op");
        }
        if(params.containsKey("history")) {
            history = params.getString("history");
        }
    }

    public FilteredListResult executeOp() {
        FilteredListResult r = new FilteredListResult();
        r.opCode = op;

        switch (op) {
            case OP_ADD: {
                HistoryManager hm = HistoryManager.getInstance(getContext());
                CacheEntry entry = new CacheEntry();
                entry.key = history;
                boolean result = hm.addHistory(entry);
                // hasMore here carries whether the add succeeded, not paging information.
                r.hasMore = result;
            }
            break;

            case OP_CLEAR: {
                HistoryManager hm = HistoryManager.getInstance(getContext());
                boolean result = hm.clearHistory();
                r.hasMore = result;
            }
            break;
            case OP_LIST:
                List<CacheEntry> historyList = HistoryManager.getInstance(getContext()).getHistoryList();
                r.list = historyList;
                break;
            // Unknown op codes return null rather than an empty result.
            default:
                r = null;
        }

        return r;
    }

    @Override
    public Object loadInBackground() {
        return executeOp();
    }
}
