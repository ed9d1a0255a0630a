/*
 * Makes a click on any view it is attached to act like choosing the fragment's comment menu item.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class CommentMenuClickListener implements View.OnClickListener {

    final NewsDetailFragment fragment;

    CommentMenuClickListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onOptionsItemSelected(fragment.commentItem);
    }
}
