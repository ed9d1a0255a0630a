/*
 * Shows one article: a web view renders the article URL, and its comments are listed through
 * BaseListFragment's loader-driven paging, with the web view passed to CommentAdapter. The Article
 * comes from the intent extra "info" in onCreate, where the web view is also created and starts
 * loading, before onActivityCreated builds the adapter. The list stays hidden behind the spinner
 * until the page finishes and showWebContent reveals it. The menu handles favourite, share, copy
 * link and open in browser; the favourite state is checked when the menu is built and written back
 * in onPause, and helper classes for comments and login reach into this fragment's package-private
 * fields.
 */
package com.qihoo360.bobao.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.ShareActivity;
import com.qihoo360.bobao.app.adapter.CommentAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.helper.DataListener;
import com.qihoo360.bobao.app.loader.CommentListLoader;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.share.ShareContent;
import com.qihoo360.bobao.share.SsoAccountManager;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.util.StringUtil;
import com.qihoo360.bobao.util.ToastUtil;
import com.qihoo360.bobao.view.OnWebViewDownloadListener;
import com.qihoo360.bobao.widget.XWebView;

import java.util.List;

public class NewsDetailFragment extends BaseListFragment implements CommentAdapter.OnCommentClickListener, DataListener {
  private static final boolean DEBUG = false;
  /**
   * Its url, id and category feed the web view, the loaders and the menu.
   */
  Article info;
  /**
   * Null until onCreateOptionsMenu; setCollected and CollectLoaderCallbacks both use it.
   */
  MenuItem collectItem;
  /**
   * Local favourite state, toggled by the menu. wasCollected holds the state the server last knew, and
   * onPause sends a change only when the two differ.
   */
  boolean collected = false;
  boolean wasCollected = false;
  private MenuItem commentItem;
  TextView sendButton;
  EditText commentInput;
  /**
   * Created in onCreate so that createAdapter, called during onActivityCreated, can pass its web
   * view.
   */
  WebHolder webHolder;
  /**
   * Set only by showWebContent and never cleared; ensureList checks it after every comment load.
   */
  private boolean webContentShown = false;

  private void showLogin() {
    // The profile arrives through LoginCallback; onActivityResult forwards activity results so the
    // sign-on flow can finish.
    SsoAccountManager.getInstance(getActivity()).login(getActivity(), new LoginCallback(this));
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_newsdetail;
  }

  /**
   * Runs after every comment load. Unlike the base, it keeps the list invisible and the spinner
   * showing until the page finishes; showWebContent reverses both when it does.
   */
  @Override
  public void ensureList() {
    super.ensureList();
    if (!webContentShown) {
      getRecyclerView().setVisibility(View.INVISIBLE);
      getProgressBar().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean hasToolbar() {
    return true;
  }

  @Override
  public boolean usesSwipeRefresh() {
    return false;
  }

  @Override
  public int getListMode() {
    // Refresh mode gives the fixed empty message rather than a retry click.
    return MODE_REFRESH;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setTitle("");
    getBaseActivity().setStatusBarColor(R.color.main_color);
    getRecyclerView().setVerticalScrollBarEnabled(false);
    setHasOptionsMenu(true);
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result, whatever the request code, to the sign-on manager.
    SsoAccountManager.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
  }

  private void share() {
    ShareContent content = new ShareContent();
    content.title = info.title;
    content.thumbResId = R.mipmap.ic_launcher;
    content.imageUrl = info.imageUrl;
    content.targetUrl = info.url;
    content.text = info.title;
    ShareActivity.start(getActivity(), content);
  }

  /**
   * Op 1 checks the state from onCreateOptionsMenu; onPause sends 2 when collected is true and 3
   * when false. All share loader id 1011.
   */
  void sendCollectOp(int op) {
    Bundle args = new Bundle();
    args.putString("category", info.category);
    args.putInt("op", op);
    args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
    args.putString("news_id", info.id);
    restartLoader(1011, args, new CollectLoaderCallbacks(this));
  }

  @Override
  public LoadMoreAdapter createAdapter(List info, LoadMoreAdapter.OnRetryListener listener) {
    // Called from the base setupList; webHolder already exists because onCreate made it.
    return new CommentAdapter(getActivity(), webHolder.getWebView(), info, this, listener);
  }

  @Override
  public void onCommentClick(Bookmark info) {
    // Replying to a specific comment passes it to the dialog, with the same request code 1 as the
    // focus-triggered dialog.
    NewsCommentDialog dialog = NewsCommentDialog.newInstance(this.info, info);
    dialog.setTargetFragment(this, 1);
    dialog.show(getFragmentManager(), "send_comment");
  }

  @Override
  public int getLoaderId(Bundle args) {
    // Fixed id 1014, apart from 1011 and 1013 used for favourites and posting comments.
    return 1014;
  }

  @Override
  public void onData(Bookmark info) {
    // A comment handed back is inserted at adapter position 2 and the list scrolls to position 1.
    getRecyclerAdapter().addItem(2, info);
    scrollToPosition2(1, false);
  }

  @Override
  public Loader createLoader(Bundle args) {
    // These keys go into the bundle the base passes in, which is the shared mArgs, so they stay
    // for later reloads.
    args.putString("msg_category", info.category);
    args.putString("source_id", info.id);
    return new CommentListLoader(getActivity(), args, info);
  }

  private void sendComment() {

    // When the user is logged out the sign-on flow starts and the typed text stays for a later
    // send.
    if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
      showLogin();
      return;
    }

    // Text is trimmed for the blank check and again when sent, so "  hi " posts as "hi".
    if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
      Snackbar.make(commentInput, "评论内容不能为空!", Snackbar.LENGTH_SHORT).show();
    } else {
      Bundle args = new Bundle();
      args.putString("nickname", AccountManager.getInstance(getActivity()).getUser().nickname);
      args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
      args.putString("msg_id", info.id);
      args.putString("msg_category", info.category);
      args.putString("comment_content", commentInput.getText().toString().trim());
      args.putString("target_id", "0");
      restartLoader(1013, args, new CommentLoaderCallbacks(this));
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_send:
        getRecyclerView().getLayoutManager().scrollToPosition(1);
        sendComment();
        break;
      default:
        break;
    }
  }


  private void initViews() {
    commentInput = (EditText) findViewById(R.id.comment);
    sendButton = (TextView) findViewById(R.id.btn_send);
    setClickListeners(sendButton);
    commentInput.addTextChangedListener(new CommentTextWatcher(this));
    // Focusing the input opens the comment dialog instead of inline typing.
    commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
  }

  void setCollected(boolean c) {
    // Only the icon and the local flag change; wasCollected stays, so onPause can tell there is a
    // change.
    collectItem.setIcon(c ? R.drawable.ic_collect_on : R.drawable.ic_collect_off);
    this.collected = c;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    info = (Article) IntentUtil.getExtra(getIntent(), "info");
    if (info == null) {
      finish();
    }
    // Building the holder creates the web view and starts loading info.url at once.
    webHolder = new WebHolder(getActivity());
  }

  /**
   * Owns the article web view; onPause, onResume and onDestroy forward to it.
   */
  class WebHolder {
    XWebView webView;
    private WebHolder(Context ctx) {
      webView = new XWebView(ctx);
      init();
    }

    public XWebView getWebView() {
      return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(){
      webView.setVerticalScrollBarEnabled(false);
      webView.setWebChromeClient(new ArticleWebChromeClient());
      webView.setWebViewClient(new ArticleWebViewClient());
      webView.setDownloadListener(new OnWebViewDownloadListener(webView.getContext()));
      webView.setClickable(true);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDisplayZoomControls(false);
      // Images are unblocked once the page has finished loading.
      webView.getSettings().setBlockNetworkImage(true);
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      // Loads from the network, not the cache.
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      webView.setOnLongClickListener(new WebLongClickListener(this));
      webView.applyDefaultSettings();
      // Loading starts inside the constructor, before the fragment's views exist.
      webView.loadUrl(info.url);
    }


    class ArticleWebViewClient extends WebViewClient {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links that StringUtil.isHttpUrl accepts stay inside this web view; others get
        // WebViewClient's default handling.
        if (view != null && StringUtil.isHttpUrl(url)) {
          view.loadUrl(url);
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.stopLoading();
      }



      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
        // showWebContent is reached only from here, so the list stays hidden until a page
        // finishes.
        showWebContent();
      }
    }

    class ArticleWebChromeClient extends WebChromeClient {
      @Override
      public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Full-screen custom views are passed to the fragment's hooks as well.
        NewsDetailFragment.this.onShowCustomView(view, callback);
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }

      @Override
      public void onHideCustomView() {
        super.onHideCustomView();
        NewsDetailFragment.this.onHideCustomView();
      }
    }
  }
  private void showWebContent() {
    webContentShown = true;
    getRecyclerView().setVisibility(View.VISIBLE);
    getProgressBar().setVisibility(View.GONE);
    // Image taps are handled only after the page is shown; WebLinkListener opens them in
    // ImagePagerActivity.
    webHolder.getWebView().setOnImageClickListener(new WebLinkListener(this));
  }

  private void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

  }

  private void onHideCustomView() {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.news_detail, menu);
    collectItem = menu.findItem(R.id.menu_collect);
    commentItem = menu.findItem(R.id.menu_comment);

    if (!Channel.isSupported(info.category)) {
      collectItem.setVisible(false);
    }

    // Logged out: the item shows for supported categories with the off icon. Logged in: it stays
    // hidden until the op 1 result from CollectLoaderCallbacks makes it visible.
    if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
      collectItem.setVisible(Channel.isSupported(info.category));
      setCollected(false);
    } else {
      collectItem.setVisible(false);
    }

    if (Channel.isSupported(info.category) && AccountManager.getInstance(getActivity()).isLoggedIn()) {
      // 检查是否已经收藏
      sendCollectOp(1);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.menu_collect:
        // Logged-out taps start login and return before the super call.
        if (!AccountManager.getInstance(getActivity()).isLoggedIn()) {
          showLogin();
          return true;
        } else {
          DialogHelper.showOnce(getActivity(), "collect", "到主界面侧边栏我的收藏里可以看到!");
          // Only the local flag flips here and onPause tells the server; toggling twice before
          // pausing sends nothing.
          setCollected(!collected);
          ToastUtil.show(this, collected ? "收藏成功!" : "取消收藏成功!");
        }
        break;
      case R.id.menu_share:
        share();
        break;
      case R.id.menu_copy_link:
        ClipboardUtil.copy(getActivity(), info.url);
        ToastUtil.show(this, "复制成功");
        break;
      case R.id.menu_open_in_browser:
        ActionUtils.openBrowser(getActivity(), info.url);
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    webHolder.getWebView().onPause();
    // wasCollected is updated at once, before the server replies.
    if (collected != wasCollected) {
      sendCollectOp(collected ? 2 : 3);
      wasCollected = collected;
    }
    // Paired with onPageStart in onResume.
    StatisticsManager.getInstance(getActivity()).onPageEnd(info);
  }

  @Override
  public void onResume() {
    super.onResume();
    webHolder.getWebView().onResume();
    StatisticsManager.getInstance(getActivity()).onPageStart(info);
  }

  @Override
  public void onDestroy() {
    // The web view is destroyed before the fragment's own teardown.
    webHolder.getWebView().destroy();
    super.onDestroy();
  }

  /**
   * Shows a loading dialog while AccountManager logs in and dismisses it on success or failure.
   */
  class LoginStateListener extends AccountManager.AccountListener {
    private AppCompatDialog loadingDialog;

    @Override
    public void onLoginStart() {
      loadingDialog = DialogHelper.showLoading(getActivity(), "登陆中...");
    }

    @Override
    public void onLoginSuccess(UserProfile info) {
      super.onLoginSuccess(info);
      // The dialog is null if onLoginStart never ran.
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }

    @Override
    public void onLoginFailed(int error, String info) {
      super.onLoginFailed(error, info);
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }

    @Override
    public void onLoginComplete() {
      super.onLoginComplete();
    }
  }
}
