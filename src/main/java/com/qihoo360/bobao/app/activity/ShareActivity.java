/*
 * A dialog-style screen that shares a ShareParams through one of five buttons: email, two weixin
 * buttons, weibo and QQ. start() opens it with a fade, and finish() clears the image cache and
 * turns off the closing animation. The ShareCallback methods toast and close the screen, so each
 * launch ends once a share reports back. Results from other apps arrive through onActivityResult
 * and onNewIntent and are passed on to the matching helper.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.EmailShare;
import com.qihoo360.bobao.admin.third.QqLogin;
import com.qihoo360.bobao.admin.third.ShareCallback;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.admin.third.WeChatManager;
import com.qihoo360.bobao.admin.third.WeiboShare;
import com.qihoo360.bobao.content.ImageLoader;
import com.qihoo360.bobao.util.ImageUtils;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.util.ToastUtils;

import java.util.concurrent.TimeUnit;

public class ShareActivity extends BaseActivity implements ShareCallback, com.sina.weibo.sdk.api.share.f.b {

	static final boolean DEBUG = false;

	ShareParams shareParams;
	WeiboShare shareHandler;
	ProgressBar progressBar;

	/**
	 * Stores params under "share_params", the key onCreate reads back. If the value is missing,
	 * onCreate finishes at once.
	 */
	public static void start(Context context, ShareParams params) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("share_params", params);
		ActivityOptionsCompat ao = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in,
				android.R.anim.fade_out);
		context.startActivity(intent, ao.toBundle());
	}

	private void initViews() {
		TextView weixin = (TextView) getWindow().findViewById(R.id.btn_weixin);
		TextView weixinTimeline = (TextView) getWindow().findViewById(R.id.btn_weixin_timeline);
		TextView weibo = (TextView) getWindow().findViewById(R.id.btn_weibo);
		TextView email = (TextView) getWindow().findViewById(R.id.btn_email);
		TextView qq = (TextView) getWindow().findViewById(R.id.btn_qq);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		setOnClickListeners(weixin, weixinTimeline, weibo, email, qq);

		// WeiboShare.create may return null. The weibo button is then disabled, and onNewIntent
		// skips forwarding.
		shareHandler = WeiboShare.create(this);
		if (shareHandler == null) {
			weibo.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_share);
		shareParams = (ShareParams) IntentUtil.getParcelableExtra(this.getIntent(), "share_params");
		if (shareParams == null) {
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent results) {
		super.onActivityResult(requestCode, resultCode, results);

		// Every activity result goes to both the email helper and the QQ helper, in that order.
		EmailShare.getInstance().onActivityResult(requestCode, resultCode, results);

		QqLogin qqLogin = QqLogin.getInstance(this);
		qqLogin.onActivityResult(requestCode, resultCode, results);
	}

	@Override
	protected void onNewIntent(Intent results) {
		super.onNewIntent(results);
		if (shareHandler != null) {
			shareHandler.handleIntent(results, this);
		}
	}

	@Override
	public void a(com.sina.weibo.sdk.api.share.c baseResp) {
		if (shareHandler != null) {
			shareHandler.onResponse(baseResp);
		}
	}

	/**
	 * When loading and hide are both true, a HideShareProgressTask is posted to run 3 seconds
	 * (3000 ms) later. When hide is false no task is posted, which is what the image-first share
	 * paths use.
	 */
	public void showLoading(boolean loading, boolean hide) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading & hide) {
			Handler main = new Handler();
			main.postDelayed(new HideShareProgressTask(this), TimeUnit.SECONDS.toMillis(3));
		}
	}

	@Override
	public void onBegin() {
		showLoading(true, true);
	}

	@Override
	public void onSuccess() {
		ToastUtils.showCustomToast(this, "分享成功!");
		finish();
	}

	@Override
	public void onFailure(int errorCode) {
		ToastUtils.showCustomToast(this, "分享失败!");
		finish();
	}

	@Override
	public void onCancel() {
		ToastUtils.showCustomToast(this, "分享取消!");
		finish();
	}

	@Override
	public void finish() {
		// Every callback outcome ends here. overridePendingTransition(0, 0) after super.finish
		// replaces the exit animation with none.
		super.finish();
		ImageLoader.getInstance().clearCache();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_email:
			// The body is the text followed directly by the share URL, with no separator. The
			// first argument is an empty string.
			EmailShare.getInstance().share(this, "", shareParams.title, shareParams.text + shareParams.shareUrl, this);
			break;
		case R.id.btn_weixin:
			// 分享到好友
			shareParams.enabled = false;
			// When imageUrl is an image URL, the image is loaded first and the share is handed to
			// ShareCallbackFirst with that URL, with no hide timer. Otherwise the webpage is
			// shared at once and the 3-second hide task is posted.
			if (ImageUtils.isImageUrl(shareParams.imageUrl)) {
				showLoading(true, false);
				ImageLoader.getInstance().load(shareParams.imageUrl, 0, 0,
						new ShareCallbackFirst(this, shareParams.imageUrl));
			} else {
				showLoading(true, true);
				WeChatManager.getDefaultInstance(this).shareWebpage(shareParams, this);
			}
			break;
		case R.id.btn_weixin_timeline:
			// 分享到朋友圈
			shareParams.enabled = true;
			if (ImageUtils.isImageUrl(shareParams.imageUrl)) {
				showLoading(true, false);
				ImageLoader.getInstance().load(shareParams.imageUrl, 0, 0,
						new ShareCallbackSecond(this, shareParams.imageUrl));
			} else {
				showLoading(true, true);
				WeChatManager.getDefaultInstance(this).shareWebpage(shareParams, this);
			}
			break;
		case R.id.btn_weibo:
			// 分享到微博
			if (ImageUtils.isImageUrl(shareParams.imageUrl)) {
				showLoading(true, false);
				ImageLoader.getInstance().load(shareParams.imageUrl, 0, 0,
						new ShareCallbackThird(this, shareParams.imageUrl));
			} else {
				showLoading(true, true);
				shareHandler.share(shareParams, this);
			}
			break;
		case R.id.btn_qq:
			// The QQ share shows no progress bar.
			QqLogin.getInstance(this).shareToQq(shareParams, this);
			break;
		}
	}
}
