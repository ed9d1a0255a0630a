/*
 * Builds the about screen. Once the activity exists, initViews binds five option rows and the
 * version label, sends their clicks to onClick, and fills the label with the installed version
 * name. onClick dispatches on the view id. The rows open the feedback screen, open one of two
 * in-app browser pages, copy text and show a launch prompt, or run an update check through a
 * restarted loader. Each of these also records a statistics event. Repeated taps on the version
 * label lead to showing the signed-in user's QID.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.BrowserActivity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.model.PageType;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.ClipboardUtil;

public class AboutFragment extends BaseFormFragment {

    /**
     * Constant false flag; nothing in this class reads it.
     */
    static final boolean DEBUG = false;

    private LinearLayout versionUpdateLayout;

    /**
     * 产品反馈
     */
    private LinearLayout feedbackLayout;

    /**
     * 使用协议
     */
    private LinearLayout protocolLayout;

    /**
     * 关注微信公众号
     */
    private LinearLayout followWeixinLayout;

    private LinearLayout protectGuideLayout;

    private TextView versionText;

    /**
     * Counts taps on the version label. It grows on every tap and is reset only after the QID is
     * shown, so it keeps counting while nobody is logged in.
     */
    private int versionClickCount;

    /**
     * Needs the fragment's view, which is why onActivityCreated calls it. The version text fills
     * the version string resource with this package's version name.
     */
    private void initViews() {
        versionUpdateLayout = (LinearLayout) findViewById(R.id.layout_version_update);
        feedbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
        protocolLayout = (LinearLayout) findViewById(R.id.layout_protocol);
        followWeixinLayout = (LinearLayout) findViewById(R.id.layout_follow_weixin);
        protectGuideLayout = (LinearLayout) findViewById(R.id.layout_protect_guide);
        versionText = (TextView) findViewById(R.id.version);

        setClickListeners(versionUpdateLayout, feedbackLayout, protocolLayout,
                followWeixinLayout, protectGuideLayout);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle("关于");

        versionText.setText(String.format(getString(R.string.version),
                AccountUtil.getVersionName(getActivity(), getActivity().getPackageName())));

        // Registered apart from the rows so the version label also reaches onClick for the tap
        // counter.
        versionText.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about;
    }

    /**
     * Shows a loading layout first, then restarts loader 1017 so any earlier check is replaced.
     * The dialog goes to VersionCheckCallback together with this fragment.
     */
    void checkUpdate() {
        final AppCompatDialog dialog = DialogHelper.showLayout(getActivity(), R.layout.layout_loading);

        restartLoader(1017, null, new VersionCheckCallback(this, dialog));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.version:
                // Repeated taps on the version show the logged-in user's QID
                if (versionClickCount >= 8) {
                    UserProfile profile = AccountManager.getInstance(getActivity()).getUser();
                    if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
                        Snackbar.make(versionText, "QID:" + profile.qid, Snackbar.LENGTH_LONG)
                                .show();
                        versionClickCount = 0;
                    }
                }
                versionClickCount++;
                break;
            case R.id.layout_version_update:
                checkUpdate();

                StatisticsManager.getInstance(getActivity()).onEvent(PageType.CHECK_UPDATE.intValue());
                break;

            case R.id.layout_feedback:
                // Passes FeedbackFragment's class name under the fragment_classname extra to
                // SingleFragmentActivity.
                Intent feedbackIntent = new Intent(getActivity(), SingleFragmentActivity.class);
                feedbackIntent.putExtra("fragment_classname",
                        FeedbackFragment.class.getName());
                startActivity(feedbackIntent);

                StatisticsManager.getInstance(getActivity()).onEvent(PageType.FEEDBACK.intValue());
                break;

            case R.id.layout_follow_weixin:
                // Copies the fixed account name before the dialog asks whether to launch the app,
                // so it is already on the clipboard. Cancel only closes the dialog; Start goes to
                // DialogConfirmListener.
                ClipboardUtil.copy(getActivity(), "sample_channel");

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setMessage("已经复制'sample_channel'到剪切板, 是否启动微信?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("启动", new DialogConfirmListener(this));
                builder.create().show();

                StatisticsManager.getInstance(getActivity()).onEvent(PageType.FOLLOW_WEIXIN.intValue());
                break;
            case R.id.layout_protocol:
                // The protocol and guide rows both open BrowserActivity with a fixed page address
                // in the url extra. They differ only in the page and the statistics event.
                Intent protocolIntent = new Intent(getActivity(), BrowserActivity.class);

                protocolIntent.putExtra("url", "http://m.security-news.example/appservice/appprotocol");

                startActivity(protocolIntent);

                StatisticsManager.getInstance(getActivity()).onEvent(PageType.PROTOCOL_OF_USE.intValue());
                break;
            case R.id.layout_protect_guide:
                Intent intent = new Intent(getActivity(), BrowserActivity.class);

                intent.putExtra("url", "http://m.security-news.example/appservice/appguide");

                startActivity(intent);

                StatisticsManager.getInstance(getActivity()).onEvent(PageType.PROTECT_GUIDE.intValue());
                break;
            default:
                break;
        }
    }

    /**
     * Only defers to the superclass; no state is set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
