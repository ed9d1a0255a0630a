/*
 * Lists the comments on one article and lets the user post a new one. onCreate reads the article
 * and comment count from the intent. The base list then loads comments through a list loader keyed
 * by the article's category and id. Pressing send either starts the login flow or restarts a send
 * loader whose callbacks clear the input and reload the list on success. Tapping a comment
 * prefills the input with a reply mention.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.third.QihooSsoHelper;
import com.qihoo360.bobao.app.adapter.CommentAdapter2;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.loader.CommentListLoader2;
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.text.SpannableTextBuilder;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.util.ToastUtils;

import java.util.List;

public class CommentFragment extends BaseListFragment implements CommentAdapter2.OnCommentClickListener {

    /**
     * Read from the "comment_count" extra with a default of 0, and shown only in the toolbar
     * title, such as "12条评论".
     */
    private int commentCount = 0;

    /**
     * Never null after onCreate, so submitComment and createLoader can read its id and category
     * without a null check.
     */
    private Article info;
    EditText commentInput;
    TextView sendButton;

    /**
     * Passes a ThirdPartyLoginListener that hands the returned user to the account manager with a
     * CommentLoginCallback.
     */
    void startThirdPartyLogin() {
        QihooSsoHelper.getInstance(getActivity()).login(getActivity(), new ThirdPartyLoginListener(this));
    }

    /**
     * When logged out, this only starts the login and posts nothing, so the user has to press send
     * again after login succeeds. When logged in, the message text is trimmed and target_id is
     * fixed to "0".
     */
    private void submitComment() {
        boolean hasLogin = AccountManager.getInstance(getActivity()).isLoggedIn();
        if (!hasLogin) {
            startThirdPartyLogin();
        } else {
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("nickname", AccountManager.getInstance(getActivity()).getUser().nickname);
            loaderArgs.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
            loaderArgs.putString("msg_id", info.id);
            loaderArgs.putString("msg_category", info.category);
            loaderArgs.putString("comment_content", commentInput.getText().toString().trim());
            loaderArgs.putString("target_id", "0");
            // restartLoader, not initLoader, so each press discards any earlier send under id 1013
            // and runs again with the new arguments. Id 1013 is separate from the list loader's
            // 1014.
            getLoaderManager().restartLoader(1013, loaderArgs, new CommentLoaderCallbacks2(this));
        }
    }

    @Override
    public LoadMoreAdapter createAdapter(List newsList, LoadMoreAdapter.OnRetryListener retryListener) {
        return new CommentAdapter2(getActivity(), newsList, this, retryListener);
    }

    @Override
    public void onCommentClick(Comment commentInfo) {
        // Replaces any typed text with a mention of the sender and moves the cursor to its end.
        // For a nickname "bob" the text is "@bob:" and the selection is 5. The text watcher then
        // enables the send button.
        commentInput.requestFocus();
        commentInput.setText("@" + commentInfo.getSender().nickname + ":");
        commentInput.setSelection(commentInput.getText().length());
        ClipboardUtil.showSoftInput(commentInput);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 1014;
    }

    @Override
    public Loader createLoader(Bundle args) {
        // Loads the comments for the same article that submitComment posts to, keyed by its
        // category and id.
        args.putString("msg_category", info.category);
        args.putString("source_id", info.id);
        return new CommentListLoader2(getActivity(), args);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public int getListMode() {
        return 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(commentCount + "条评论");
        commentInput = (EditText) findViewById(R.id.comment);
        sendButton = (TextView) findViewById(R.id.btn_send);
        setClickListeners(sendButton);
        commentInput.addTextChangedListener(new CommentTextWatcher2(this));
        // The hint is text with an edit icon span added for the "[comment]" marker.
        // HintFocusListener clears it on focus and restores this same span on blur.
        SpannableStringBuilder hint = SpannableTextBuilder.create(getString(R.string.hint_comment))
                .addImageResource(getActivity(), R.drawable.ic_edit, "[comment]")
                .getSpannable();
        commentInput.setHint(hint);
        commentInput.setOnFocusChangeListener(new HintFocusListener(commentInput, hint));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                submitComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comment);
        // A missing "info" extra falls back to an empty Article instead of null.
        info = (Article) IntentUtil.getExtra(getIntent(), "info");
        if (info == null) {
            info = new Article();
        }
        commentCount = IntentUtil.getIntExtra(getIntent(), "comment_count", 0);
    }

    /**
     * Receives account manager login and logout events for the comment screen. The loading dialog
     * is kept from onLoginStart so a later error or success can dismiss it. The null and isShowing
     * checks cover a result that arrives with no dialog open.
     */
    class CommentLoginCallback extends AccountManager.AccountListener {
        private AppCompatDialog progressDialog;

        @Override
        public void onLoginError(int code, String errorMsg) {
            super.onLoginError(code, errorMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.showCustomToast(CommentFragment.this.getActivity(), "登陆失败!");
        }

        @Override
        public void onLoginStart() {
            progressDialog = DialogHelper.showLoading(CommentFragment.this.getActivity(), "登陆中...");
        }

        @Override
        public void onLogoutSuccess() {
            super.onLogoutSuccess();
            ToastUtils.showCustomToast(CommentFragment.this.getActivity(), "登出成功!");
        }

        @Override
        public void onLoginSuccess(User user) {
            super.onLoginSuccess(user);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.showCustomToast(CommentFragment.this.getActivity(), "登陆成功!");
        }
    }

}
