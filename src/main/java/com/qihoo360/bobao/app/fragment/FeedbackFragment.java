/*
 * Collects feedback text and an optional contact and submits them through a FeedbackLoader.
 * onCreate caches the current user and onActivityCreated binds the form. A submit click checks the
 * text, packs a Bundle and restarts loader 1006 with this fragment as callbacks. onCreateLoader
 * locks the button while the request runs. onLoadFinished passes the Boolean outcome to
 * showSubmitResult, which unlocks the button and reports the result.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.loader.FeedbackLoader;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ToastUtil;

public class FeedbackFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks {

    private TextView submitButton;

    private EditText contentEdit;

    private EditText contactEdit;

    /**
     * Read once in onCreate and may be null, in which case submissions carry an empty user_id.
     */
    private UserProfile user;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle("反馈意见");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = (TextView) findViewById(R.id.btn_submit);
        contentEdit = (EditText) findViewById(R.id.content);
        contactEdit = (EditText) findViewById(R.id.contact);

        setClickListeners(submitButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:
                // Length is measured on the raw text before trimming, so surrounding spaces count
                // toward the 10-character minimum. Shorter input shows a toast and sends nothing.
                if (contentEdit.getText().length() < 10) {
                    ToastUtil.show(getActivity(), "字数太少了哦!");
                    return;
                }

                Bundle arg = new Bundle();
                arg.putString("content", String.valueOf(contentEdit.getText()).trim());
                arg.putString("contact", String.valueOf(contactEdit.getText()).trim());

                if (user == null) {
                    arg.putString("user_id", "");
                } else {
                    arg.putString("user_id", user.qid);
                }

                // Discards any loader already under id 1006 and starts a new one with these
                // arguments.
                getLoaderManager().restartLoader(1006, arg,
                        this);

                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = AccountManager.getInstance(getActivity()).getUser();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Disabling the button here stops further submits until showSubmitResult enables it again.
        submitButton.setEnabled(false);
        submitButton.setText("提交中...");
        return new FeedbackLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showSubmitResult(loader, (Boolean) data);
    }

    /**
     * On true the form is cleared and a thanks toast is shown. On false the text stays for another
     * try and a network-error toast appears.
     */
    public void showSubmitResult(Loader loader, Boolean result) {
        submitButton.setEnabled(true);
        submitButton.setText("提交");

        ToastUtil.show(getActivity(), result ? "感谢您的反馈!" : "网络错误!");

        if (result) {
            contentEdit.setText("");
            contactEdit.setText("");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
