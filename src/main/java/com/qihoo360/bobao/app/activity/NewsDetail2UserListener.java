/*
 * Receives login results for a NewsDetail2Activity. When user info arrives, it logs that user in
 * through AccountManager, and the outcome goes to the activity's own LoginCallback. Cancellation
 * and errors are ignored.
 */
package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.third.LoginListener;
import com.qihoo360.bobao.model.User;

class NewsDetail2UserListener implements LoginListener {
    final NewsDetail2Activity newsDetailActivity;

    NewsDetail2UserListener(NewsDetail2Activity activity) {
        newsDetailActivity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onUserInfo(final User user) {
        // The inner LoginCallback is created on the same activity, so the login result is reported
        // back to the screen that started it.
        AccountManager.getInstance(newsDetailActivity).login(user, newsDetailActivity.new LoginCallback());
    }

    @Override
    public void onError(int what) {
    }
}
