/*
 * Loads the comment count for the news detail screen and turns it into the comment menu badge. The
 * loader manager builds a CommentCountLoader from the given bundle. When it finishes, a positive
 * count marks the pager adapter as having comments, shows the count on the menu item's action view
 * and makes the item visible.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.qihoo360.bobao.app.loader.CommentCountLoader;
import com.qihoo360.bobao.app.loader.CommentCountResult;

class NewsDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<CommentCountResult> {
    final NewsDetail2Activity newsDetailActivity;

    NewsDetailLoaderCallbacks(NewsDetail2Activity activity) {
        newsDetailActivity = activity;
    }

    /**
     * A failed result or a count of 0 changes nothing, so the menu item keeps whatever state it
     * already had.
     */
    public void updateCommentBadge(Loader<CommentCountResult> loader, CommentCountResult result) {
        if (result.success) {
            if (result.count > 0) {
                newsDetailActivity.pagerAdapter.setHasComment(true);
                // The menu item may have no action view. The text is then skipped, but the item is
                // still made visible.
                TextView actionView = (TextView) newsDetailActivity.commentMenuItem.getActionView();
                if (actionView != null) {
                    actionView.setText(String.valueOf(result.count));
                }
                newsDetailActivity.commentMenuItem.setVisible(true);
            }
        }
    }

    @Override
    public Loader<CommentCountResult> onCreateLoader(int i, Bundle bundle) {
        return new CommentCountLoader(newsDetailActivity, bundle);
    }

    @Override
    public void onLoadFinished(Loader<CommentCountResult> loader, CommentCountResult result) {
        updateCommentBadge(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<CommentCountResult> loader) {
    }
}
