/*
 * Lets the user post a comment, or a reply to a Comment, on an Article, optionally under a
 * nickname. onActivityCreated sets the width ratio, then initViews binds the views and calls
 * setupDialog. setupDialog reads the arguments, sets up the anonymity box, fills the nickname
 * field and starts loader 1020, which fills the nicknames list. Pressing send stores an anonymous
 * nickname, then submitComment checks the input and restarts loader 1013 with
 * CommentSubmitCallbacks. On success those callbacks pass a local Comment to the host activity.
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
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.RandomUtils;
import com.qihoo360.bobao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SendCommentDialog extends BaseDialogFragment {
    private static final boolean DEBUG = false;
    private Article messageInfo;
    /**
     * Holds the comment being replied to, or null for a new top-level comment. submitComment uses
     * it to set the target id and the recipient qid.
     */
    private Comment commentInfo;

    private AppCompatTextView sendButton;
    private AppCompatTextView changeNicknameButton;
    private AppCompatCheckBox anonymityCheck;
    /**
     * commentInput, nicknameLayout and progressBar are package-visible because the listener and
     * callback classes change them directly.
     */
    AppCompatEditText commentInput;
    private AppCompatEditText nicknameInput;
    LinearLayout nicknameLayout;
    ProgressBar progressBar;
    /**
     * Holds suggestions appended by NicknameLoaderCallbacks. It is empty until that loader
     * returns, and nothing here clears it.
     */
    List nicknames = new ArrayList();

    public SendCommentDialog() {
        setStyle(
                STYLE_NO_TITLE,
                R.style.Theme_AppCompat_Light_Dialog_Alert
        );
    }

    /**
     * Stores the article under "info" and the replied-to comment under "comment_info". setupDialog
     * reads both keys.
     */
    public static SendCommentDialog newInstance(Article info, Comment commentInfo) {

        SendCommentDialog fragment = new SendCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        args.putParcelable("comment_info", commentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the dialog for a top-level comment: with no "comment_info", the target id becomes "0".
     */
    public static SendCommentDialog newInstanceWithoutComment(Article info) {

        SendCommentDialog fragment = new SendCommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        fragment.setArguments(args);
        return fragment;
    }


    private void submitComment() {
        Bundle args = new Bundle();
        // Trimming first rejects content made only of spaces. The nickname check is untrimmed, so
        // a single space passes.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "评论内容不能为空!");
        } else if (anonymityCheck.isChecked() && TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入昵称");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // An anonymous comment uses the typed nickname. Otherwise the account's nickname is
            // sent.
            args.putString("nickname", anonymityCheck.isChecked() ? nicknameInput.getText().toString() : AccountManager.getInstance(getActivity()).getUserInfo().nickname);
            args.putString("qid", AccountManager.getInstance(getActivity()).getUserInfo().qid);
            args.putString("msg_id", messageInfo.id);
            args.putString("msg_category", messageInfo.category);
            args.putString("comment_content", commentInput.getText().toString().trim());
            // A reply sends the replied comment's id as a decimal string, so id 42 gives "42". A
            // new comment sends "0".
            args.putString("target_id", commentInfo == null ? "0" : String.format("%1$d", commentInfo.getId()));
            // The recipient qid falls back to "0" when there is no replied comment or it has no
            // sender.
            args.putString("to_user_qid", (commentInfo == null || commentInfo.getSender() == null) ? "0" : commentInfo.getSender().qid);
            args.putString("detail_title", messageInfo.title);
            // Restarting loader 1013 runs a fresh send with these args on every press. The
            // callbacks keep the same bundle to build the local copy.
            restartLoader(1013, args, new CommentSubmitCallbacks(this, args));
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
            commentInfo = args.getParcelable("comment_info");
            if (commentInfo != null && commentInfo.getSender() != null) {
                // The reply target is shown as a hint rather than text. The input stays empty, so
                // the selection goes to position 0.
                commentInput.setHint(String.format("回复%1$s:", commentInfo.getSender().nickname));
                commentInput.setSelection(commentInput.getText().length());
            }
        }

        anonymityCheck.setOnCheckedChangeListener(new AnonymityCheckListener(this));
        // Signed-out users are forced into anonymous mode: the box is checked and locked.
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            anonymityCheck.setChecked(false);
        } else {
            anonymityCheck.setChecked(true);
            anonymityCheck.setEnabled(false);
        }
        String nickname = AppHelper.getNickname(getActivity());
        // A saved nickname is used first. Otherwise a random suggestion is picked, which is ""
        // when suggestions have not arrived yet.
        if (TextUtils.isEmpty(nickname)) {
            nickname = getDefaultNickname();
        }
        nicknameInput.setText(nickname);

        bindViews(sendButton, changeNicknameButton);

        ClipboardUtil.adjustInput(getDialog().getWindow());

        // 推荐昵称
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("limit", "20");
        // Loader 1020 is given limit "20". The results arrive later and are added to nicknames, so
        // they are not used in the step above.
        restartLoader(1020, loaderArgs, new NicknameLoaderCallbacks(this));
    }

    /**
     * Returns a random entry, or "" for an empty list. With 3 entries, randomInRange is called
     * with 0 and 2.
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
        // setupDialog runs last because it writes to every view assigned above.
        setupDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 0.95 width ratio is applied before the views are set up.
        setWidthRatio(getActivity(), 0.95f);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                // The nickname is saved before validation, so it is stored even if the send is
                // rejected for empty content.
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
        // Uses the same fragment_send_comment layout as NewsCommentDialog, so both look up the
        // same view ids.
        return inflater.inflate(R.layout.fragment_send_comment, container, false);
    }
}
