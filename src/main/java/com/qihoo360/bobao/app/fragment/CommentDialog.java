/*
 * Shows a dialog for posting a comment on an Info item, optionally prefilled as a reply to a news
 * author. onActivityCreated sizes the dialog and runs initViews, which finds the views and calls
 * setupDialog. setupDialog reads the arguments, sets the anonymity state and nickname, and starts
 * a loader whose CommentListCallbacks fill recentNicknames for the random nickname button.
 * Pressing send stores an anonymous nickname, validates the input and starts the submit loader
 * with CommentSubmitCallbacks.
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
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.model.NewsDetailInfo;
import com.qihoo360.bobao.preference.AppPrefs;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.RandomUtils;
import com.qihoo360.bobao.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends BaseFragment {

    ProgressBar progressBar;
    private static final boolean DEBUG = false;
    private Info info;
    private AppCompatTextView sendButton, changeNicknameButton;
    private AppCompatCheckBox anonymousCheck;
    private AppCompatEditText nicknameInput;
    AppCompatEditText commentInput;
    LinearLayout nicknameLayout;

    /**
     * Filled only by CommentListCallbacks when the nickname load succeeds. Each successful load
     * appends, so earlier names stay and a repeated name is picked more often.
     */
    List recentNicknames = new ArrayList<>();

    public CommentDialog() {
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    /**
     * The arguments hold the target Info and a NewsDetailInfo whose author nickname prefills the
     * comment as an @-reply. newInstanceForInfo leaves out the latter, so the input starts empty.
     */
    public static CommentDialog newInstance(Info info, NewsDetailInfo newsDetailInfo) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        args.putParcelable("news_detail_info", newsDetailInfo);
        dialog.setArguments(args);
        return dialog;
    }

    public static CommentDialog newInstanceForInfo(Info info) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        dialog.setArguments(args);
        return dialog;
    }

    private void submitComment() {

        Bundle args = new Bundle();
        // The comment is checked after trimming, so whitespace-only text is rejected. The nickname
        // is checked untrimmed, so a nickname made only of spaces passes.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            ToastUtils.showCustomToast(getActivity(), "评论内容不能为空!");
        } else if (anonymousCheck.isChecked() && TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtils.showCustomToast(getActivity(), "请输入昵称");
        } else {

            progressBar.setVisibility(View.VISIBLE);

            // Anonymous posts use the typed nickname and others the account nickname, but the qid
            // comes from the account user in both cases. restartLoader with id 1013 replaces any
            // earlier submit loader, and CommentSubmitCallbacks gets the same args.
            args.putString("nickname", anonymousCheck.isChecked() ? nicknameInput.getText().toString() : AccountManager.getInstance(getActivity()).getUser().nickname);
            args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
            args.putString("msg_id", info.id);
            args.putString("msg_category", info.category);
            args.putString("comment_content", commentInput.getText().toString().trim());
            args.putString("target_id", "0");
            restartLoader(1013, args, new CommentSubmitCallbacks(this, args));
        }
    }

    private void setupDialog() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getParcelable("info");
            // If the arguments carry no info, the dialog is dismissed at once and the listeners
            // and loader below are skipped.
            if (info == null) {
                dismiss();
                return;
            }
            NewsDetailInfo newsDetailInfo = (NewsDetailInfo) bundle.getParcelable("news_detail_info");
            if (newsDetailInfo != null) {
                String replyContent = "@" + newsDetailInfo.author.nickname + " ";
                commentInput.setText(replyContent);
                // Moves the cursor after the prefilled "@name " so typing continues the reply.
                commentInput.setSelection(commentInput.getText().length());
            }
        }
        // The listener is attached before the state is set, so AnonymityCheckListener also sees
        // the forced check for logged-out users. Those users cannot uncheck the box, so they can
        // only post anonymously.
        anonymousCheck.setOnCheckedChangeListener(new AnonymityCheckListener(this));
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            anonymousCheck.setChecked(false);
        } else {
            anonymousCheck.setChecked(true);
            anonymousCheck.setEnabled(false);
        }
        // A saved nickname wins. Otherwise one is drawn from recentNicknames, which is filled by
        // the loader started below, so on first setup it is empty and the input gets "".
        String name = AppPrefs.getAnonymityNickname(getActivity());
        if (TextUtils.isEmpty(name)) {
            name = pickNickname();
        }
        nicknameInput.setText(name);
        setClickListeners(sendButton, changeNicknameButton);
        ClipboardUtil.setupWindow(getDialog().getWindow());

        // 加载最近评论的昵称
        Bundle args = new Bundle();
        // The limit is passed as the string "20"; the names that arrive serve later presses of the
        // change-nickname button.
        args.putString("limit", "20");
        restartLoader(1020, args, new CommentListCallbacks(this));
    }

    /**
     * Returns "" for an empty list; otherwise returns a random element drawn with 0 and size - 1
     * as the index bounds, for example 0 and 2 for three names.
     */
    private String pickNickname() {
        String randomName;
        final int size = recentNicknames.size();
        if (size <= 0) {
            randomName = "";
        } else {
            randomName = (String) recentNicknames.get(RandomUtils.randomInRange(0, size - 1));
        }
        return randomName;
    }

    private void initViews() {
        sendButton = (AppCompatTextView) findViewById(R.id.btn_send);
        changeNicknameButton = (AppCompatTextView) findViewById(R.id.btn_change_nickname);
        anonymousCheck = (AppCompatCheckBox) findViewById(R.id.is_anonymity);
        commentInput = (AppCompatEditText) findViewById(R.id.comment_content);
        nicknameInput = (AppCompatEditText) findViewById(R.id.nickname);
        nicknameLayout = (LinearLayout) findViewById(R.id.layout_change_nickname);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        setupDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by this point, so the dialog is widened with a 0.95 ratio
        // before its views are looked up and set up.
        setWidthRatio(getActivity(), 0.95f);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_comment, container, false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_send:
                // The anonymous nickname is saved before submitComment validates, so it is stored
                // even when the comment is then rejected, including an empty nickname.
                if (anonymousCheck.isChecked()) {
                    AppPrefs.setAnonymityNickname(getActivity(), nicknameInput.getText().toString());
                }
                submitComment();
                break;
            case R.id.btn_change_nickname:
                nicknameInput.setText(pickNickname());
                break;
            default:
                break;
        }
    }
}
