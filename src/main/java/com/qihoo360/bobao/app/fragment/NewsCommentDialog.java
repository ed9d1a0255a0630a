/*
 * Lets the user comment on an Article, optionally under a chosen nickname, and sends the comment
 * through a loader. onActivityCreated sets the width ratio, then initViews binds the views and
 * calls setupDialog. setupDialog reads the arguments, sets up the anonymity box, fills the
 * nickname field and starts loader 1020, whose callbacks fill the nicknames list. Pressing send
 * stores an anonymous nickname, then submitComment checks the input and restarts loader 1013 with
 * NewsCommentSubmitCallbacks. On success that callback hands a Bookmark to the target fragment.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.RandomUtils;
import com.qihoo360.bobao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentDialog extends BaseDialogFragment {
    private static final boolean DEBUG = false;
    private Article messageInfo;

    private AppCompatTextView sendButton;
    private AppCompatTextView changeNicknameButton;
    private AppCompatCheckBox anonymityCheck;
    /**
     * commentInput, nicknameLayout and progressBar are package-visible because the listener and
     * callback classes in this package change them.
     */
    AppCompatEditText commentInput;
    private AppCompatEditText nicknameInput;
    LinearLayout nicknameLayout;
    ProgressBar progressBar;
    /**
     * Holds suggested nicknames added by NewsNicknameLoaderCallbacks. It stays empty until that
     * loader returns, and nothing here clears it.
     */
    List nicknames = new ArrayList();

    public NewsCommentDialog() {
        setStyle(
                STYLE_NO_TITLE,
                R.style.Theme_AppCompat_Light_Dialog_Alert
        );
    }

    /**
     * The article is stored under "info" and the replied-to bookmark under "news_detail_info".
     * setupDialog reads both keys.
     */
    public static NewsCommentDialog newInstance(Article info, Bookmark commentInfo) {

        NewsCommentDialog fragment = new NewsCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        args.putParcelable("news_detail_info", commentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsCommentDialog newInstanceWithoutNews(Article info) {

        NewsCommentDialog fragment = new NewsCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        fragment.setArguments(args);
        return fragment;
    }


    private void submitComment() {
        Bundle args = new Bundle();
        // The content is trimmed before the empty check, so text made only of spaces is rejected.
        // The nickname is not trimmed, so a single space passes.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "评论内容不能为空!");
        } else if (anonymityCheck.isChecked() && TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入昵称");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            args.putString("nickname", anonymityCheck.isChecked() ? nicknameInput.getText().toString() : AccountManager.getInstance(getActivity()).getUserInfo().nickname);
            args.putString("qid", AccountManager.getInstance(getActivity()).getUserInfo().qid);
            args.putString("msg_id", messageInfo.id);
            args.putString("msg_category", messageInfo.category);
            args.putString("comment_content", commentInput.getText().toString().trim());
            // This dialog always sends target 0, even when it was opened with a bookmark.
            args.putString("target_id", "0");
            // Restarting rather than initialising loader 1013 makes every press of send run a
            // fresh loader with these args.
            restartLoader(1013, args, new NewsCommentSubmitCallbacks(this, args));
        }
    }

    private void setupDialog() {
        Bundle args = getArguments();
        if (args != null) {
            messageInfo = args.getParcelable("info");
            // With no article there is nothing to comment on, so the dialog closes before any view
            // is configured.
            if (messageInfo == null) {
                dismiss();
                return;
            }
            Bookmark commentInfo = args.getParcelable("news_detail_info");
            if (commentInfo != null) {
                // A reply prefills "@" plus the nickname and a space, then moves the cursor to the
                // end. For example, "@bob " puts the cursor at 5.
                commentInput.setText("@" + commentInfo.user.nickname + " ");
                commentInput.setSelection(commentInput.getText().length());
            }
        }

        anonymityCheck.setOnCheckedChangeListener(new NewsAnonymityCheckListener(this));
        // Signed-out users are forced into anonymous mode: the box is checked and locked.
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            anonymityCheck.setChecked(false);
        } else {
            anonymityCheck.setChecked(true);
            anonymityCheck.setEnabled(false);
        }
        String nickname = AppHelper.getNickname(getActivity());
        // A saved nickname is used first. Otherwise a random suggestion is used, which is empty if
        // the suggestions have not loaded yet.
        if (TextUtils.isEmpty(nickname)) {
            nickname = getDefaultNickname();
        }
        nicknameInput.setText(nickname);

        bindViews(sendButton, changeNicknameButton);

        ClipboardUtil.adjustInput(getDialog().getWindow());

        // 推荐昵称
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("limit", "20");
        restartLoader(1020, loaderArgs, new NewsNicknameLoaderCallbacks(this));
    }

    /**
     * Returns a random entry from nicknames, or "" when the list is empty. With 3 entries,
     * randomInRange is called with 0 and 2.
     */
    private String getDefaultNickname() {
        String nickname = "";
        int tagSize = nicknames.size();
        if (tagSize > 0) {
            int index = RandomUtils.randomInRange(0, tagSize - 1);
            nickname = (String) nicknames.get(index);
        }        
        return nickname;
    }

    private void initViews() {
        sendButton = (AppCompatTextView) findViewById(R.id.btn_send);
        changeNicknameButton = (AppCompatTextView) findViewById(R.id.btn_change_nickname);

        anonymityCheck = (AppCompatCheckBox) findViewById(R.id.is_anonymity);
        commentInput = (AppCompatEditText) findViewById(R.id.comment_content);
        nicknameInput = (AppCompatEditText) findViewById(R.id.nickname);
        nicknameLayout = (LinearLayout) findViewById(R.id.layout_change_nickname);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // setupDialog must run only after every view field is assigned, because it writes to them.
        setupDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWidthRatio(getActivity(), 0.95f);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                // The nickname is saved before submitComment checks the input, so it is kept even
                // if the send is rejected for empty content.
                if (anonymityCheck.isChecked()) {
                    AppHelper.saveNickname(getActivity(), nicknameInput.getText().toString());
                }
                submitComment();
                break;
            case R.id.btn_change_nickname:
                // Sets another random suggestion, or an empty field when none have loaded.
                nicknameInput.setText(getDefaultNickname());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_comment, container, false);
    }
}
