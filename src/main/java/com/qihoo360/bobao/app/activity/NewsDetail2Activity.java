/*
 * Shows one article in the inherited web view and adds a comment box, a collect toggle, a comment
 * count, sharing, link copying and opening in a browser. The Article comes from the "info" extra.
 * parseIntent copies its URL into the "url" extra, and the activity finishes when there is no
 * article or its URL is not a network URL. Once the menu is built, the collect state is queried
 * with op 1 and the comment count is loaded. Collect taps only flip the local flag, and onPause
 * sends the change. Sending a comment first needs a login through the SSO helper, whose result
 * comes back through onActivityResult.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.StatManager;
import com.qihoo360.bobao.admin.third.QihooSsoHelper;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.fragment.CommentFragment;
import com.qihoo360.bobao.app.fragment.HintFocusListener;
import com.qihoo360.bobao.app.loader.FavoriteLoader;
import com.qihoo360.bobao.app.loader.FavoriteResult;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.text.SpannableTextBuilder;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ImageUtils;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.ToastUtils;
import com.qihoo360.bobao.widget.XWebView;

/**
 * 文章详情页面
 */
public class NewsDetail2Activity extends WebViewActivity implements LoaderManager.LoaderCallbacks {

	private static final boolean DEBUG = true;

	/**
	 * Set by parseIntent from each incoming intent. Loader arguments and menu actions read its id,
	 * category, title or URL.
	 */
	Article info;
	MenuItem collectItem;
	/**
	 * collected is the state the icon shows. initialCollected is the state from the op-1 result or
	 * the last state sent on pause.
	 */
	boolean collected = false;
	boolean initialCollected = false;

	EditText commentInput;
	MenuItem commentItem;
	TextView sendButton;
	/**
	 * Passed to the comment screen as the "comment_count" extra. This class itself only reads it.
	 */
	int commentCount = 0;

	/**
	 * Returns true only when the extra holds an Article whose URL passes isNetworkUrl. In that
	 * case it also writes that URL into the given intent's "url" extra, changing that intent.
	 */
	private boolean parseIntent(Intent intent) {
		boolean create = false;
		info = (Article) IntentUtil.getParcelableExtra(intent, "info");
		if (info != null) {
			if (ImageUtils.isNetworkUrl(info.url)) {
				intent.putExtra("url", info.url);
				create = true;
			}
		}
		return create;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Parsing runs before super.onCreate, so the "url" extra is already on the intent when the
		// parent's onCreate runs. finish() only schedules the close, so the rest of onCreate still
		// runs.
		if (!parseIntent(getIntent())) {
			finish();
		}
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.main_color);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		getWebView().onResume();

		StatManager smanager = StatManager.getInstance(this);
		smanager.recordStartTime(info);
	}

	@Override
	protected void onPause() {
		super.onPause();

		getWebView().onPause();

		// Collect taps change only local state. The server is told once, on pause, and only if the
		// state differs from what the op-1 query returned or the last pause sent: op 2 when now
		// collected, op 3 when no longer collected.
		if (collected != initialCollected) {
			updateCollect(collected ? 2 : 3);
			initialCollected = collected;
		}

		StatManager smanager = StatManager.getInstance(this);
		smanager.reportDownload(info);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows a loading dialog from onLoginStart and dismisses it on success or failure. The null
	 * and isShowing checks leave alone a dialog that was never created or is already gone.
	 */
	class LoginCallback extends AccountManager.AccountListener {
		private AppCompatDialog loginDialog;

		@Override
		public void onLoginSuccess(User user) {
			super.onLoginSuccess(user);
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			ToastUtils.showCustomToast(NewsDetail2Activity.this, "登陆成功!");
		}

		@Override
		public void onLoginStart() {
			loginDialog = DialogHelper.showLoading(NewsDetail2Activity.this, "登陆中...");
		}

		@Override
		public void onLoginFailed(int code, String message) {
			super.onLoginFailed(code, message);
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			ToastUtils.showCustomToast(NewsDetail2Activity.this, "登陆失败!");
		}

		@Override
		public void onLogoutSuccess() {
			super.onLogoutSuccess();
			ToastUtils.showCustomToast(NewsDetail2Activity.this, "登出成功!");
		}
	}

	/**
	 * The login result returns through onActivityResult, which forwards it to this same SSO
	 * helper.
	 */
	private void login() {
		QihooSsoHelper sh = QihooSsoHelper.getInstance(this);
		sh.login(this, new NewsDetail2UserListener(this));
	}

	/**
	 * Loads the comment count for this article under loader id 10141. "type" is the channel path
	 * for the article's category.
	 */
	private void loadCommentCount() {
		Bundle args = new Bundle();
		args.putString("type", Channel.getPathByName(info.category));
		args.putString("source_id", info.id);
		args.putString("data_type", "1");
		addLoader(10141, args, new NewsDetailCountLoaderCallbacks(this));
	}

	private void shareNews() {
		ShareParams params = new ShareParams();
		params.title = info.title;
		params.thumbResId = R.mipmap.ic_launcher;
		params.imageUrl = info.imageUrl;
		params.shareUrl = info.url;
		params.text = info.title;
		ShareActivity.start(this, params);
	}

	/**
	 * There are three outcomes. Without a logged-in user it starts a login and leaves the typed
	 * text in place. Whitespace-only text shows a snackbar. Otherwise the trimmed text is
	 * submitted with the user's nickname and qid under loader id 1013, so an input of "  hi " is
	 * sent as "hi".
	 */
	private void sendComment() {
		// 发表评论前判断用户是否已经登陆
		if (!AccountManager.getInstance(this).isLoggedIn()) {
			login();
		} else {
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				Snackbar.make(commentInput, "评论内容不能为空!", Snackbar.LENGTH_SHORT).show();
			} else {
				Bundle args = new Bundle();
				args.putString("nickname", AccountManager.getInstance(this).getUser().nickname);
				args.putString("qid", AccountManager.getInstance(this).getUser().qid);
				args.putString("msg_id", info.id);
				args.putString("msg_category", info.category);
				args.putString("comment_content", commentInput.getText().toString().trim());
				args.putString("target_id", "0");
				addLoader(1013, args, new CommentSubmitLoaderCallbacks(this));
			}
		}
	}

	private void initViews() {
		commentInput = (EditText) findViewById(R.id.comment);
		sendButton = (TextView) findViewById(R.id.btn_send);
		setOnClickListeners(sendButton);

		commentInput.addTextChangedListener(new CommentTextWatcher(this));

		// The hint is the hint_comment string with the ic_edit drawable added as an image span.
		// HintFocusListener receives the same spannable.
		SpannableStringBuilder content = SpannableTextBuilder.create(getString(R.string.hint_comment)).addImageResource(
				this, R.drawable.ic_edit, 1, "[comment]").getSpannable();
		commentInput.setHint(content);
		commentInput.setOnFocusChangeListener(new HintFocusListener(commentInput, content));

		getWebView().registerImageClickBridge();
	}

	/**
	 * Updates both the icon and the local flag but sends nothing, so the server learns of a change
	 * only in onPause.
	 */
	void setCollected(boolean collected) {
		int icon = collected ? R.drawable.ic_collect_on : R.drawable.ic_collect_off;
		collectItem.setIcon(icon);
		this.collected = collected;
	}

	/**
	 * Besides inflating the menu, this starts the op-1 collect query and the comment count load,
	 * so both begin only once the menu exists. For a logged-in user the collect item stays hidden
	 * until onCollectLoaded shows it with the server's state. Without a login it is shown as not
	 * collected, and tapping it leads to login.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_detail, menu);
		collectItem = menu.findItem(R.id.menu_collect);

		commentItem = menu.findItem(R.id.menu_comment);
		// The comment item uses an action view, so its clicks go to NewsDetailClickListener and
		// not through onOptionsItemSelected.
		commentItem.getActionView().setOnClickListener(new NewsDetailClickListener(this));

		if (!Channel.isSupported(info.category)) {
			collectItem.setVisible(false);
		}

		if (!AccountManager.getInstance(this).isLoggedIn()) {
			collectItem.setVisible(true);
			setCollected(false);
		} else {
			collectItem.setVisible(false);
		}

		if (Channel.isSupported(info.category) && AccountManager.getInstance(this).isLoggedIn()) {
			updateCollect(1);
		}

		loadCommentCount();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menu_collect without a login returns right after starting the login. Every other case
		// reaches super.onOptionsItemSelected, whose return value replaces consumed.
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.menu_collect:
			if (!AccountManager.getInstance(this).isLoggedIn()) {
				login();
				return consumed;
			}
			DialogHelper.showOnce(this, "collect", "到主界面侧边栏我的收藏里可以看到!");
			// For example, two taps starting from uncollected end where they began, so collected
			// equals initialCollected again and onPause sends nothing.
			setCollected(!collected);
			ToastUtils.showCustomToast(this, collected ? "收藏成功!" : "取消收藏成功!");
			break;
		case R.id.menu_comment: {
			Intent intent = new Intent(this, SingleFragmentActivity.class);
			intent.putExtra("fragment_classname", CommentFragment.class.getName());
			intent.putExtra("info", info);
			intent.putExtra("comment_count", commentCount);
			startActivity(intent);
			break;
		}
		case R.id.menu_share:
			shareNews();
			break;
		case R.id.menu_copy_link: {
			ClipboardUtil.copy(this, info.url);
			ToastUtils.showCustomToast(this, "复制成功");
			break;
		}
		case R.id.menu_open_in_browser:
			ActionUtils.openBrowser(this, info.url);
			break;
		}
		consumed = super.onOptionsItemSelected(item);
		return consumed;
	}

	/**
	 * Runs a FavoriteLoader with op, category, news id and the user's qid under the fixed id 1011.
	 * restartLoader on the same id replaces any earlier request that is still pending, so the op-1
	 * query and later op-2 or op-3 updates share one slot. It reads getUser().qid, so it is only
	 * reached with a logged-in user.
	 */
	void updateCollect(int op) {
		Bundle args = new Bundle();
		args.putString("category", info.category);
		args.putInt("op", op);
		args.putString("qid", AccountManager.getInstance(this).getUser().qid);
		args.putString("news_id", info.id);
		getSupportLoaderManager().restartLoader(1011, args, this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCollectLoaded(loader, (FavoriteResult) data);
	}

	/**
	 * Only op 1 results are handled. Both flags take the server's isFavorite, so onPause sends
	 * nothing until the user toggles, and the item becomes visible. Results for ops 2 and 3 change
	 * nothing here.
	 */
	public void onCollectLoaded(Loader loader, FavoriteResult result) {
		switch (result.op) {
		case 1:
			collected = initialCollected = result.isFavorite;
			setCollected(collected);
			collectItem.setVisible(true);
			break;
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Only updateCollect registers this callback. forceLoad starts the load as soon as the
		// loader is created.
		FavoriteLoader loader = new FavoriteLoader(this, args);
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.printChunked("===onNewIntent===");
		// A new intent replaces info, and the activity finishes if that intent has no network URL.
		if (!parseIntent(intent)) {
			finish();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		QihooSsoHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back first takes focus away from the comment box. Only a back press with the box
		// unfocused leaves the page.
		if (commentInput != null && commentInput.isFocused()) {
			commentInput.clearFocus();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_newsdetail;
	}

	@Override
	public String getUrl() {
		// Returns an empty string when no article was parsed.
		return info != null ? info.url : "";
	}

	@Override
	public void updateTitle(String title) {
	}

	@Override
	public void onPageLoaded(WebView view, String url) {
		// Each page load attaches a new image-click listener. The image-click bridge itself is
		// registered once, in initViews.
		super.onPageLoaded(view, url);
		((XWebView) view).setOnImageClickListener(new NewsDetailLinkListener(this));
	}

	@Override
	public void onClick(View v) {
		// The parent handles its clicks first, and btn_send then goes to sendComment.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			sendComment();
			break;
		}
	}
}
