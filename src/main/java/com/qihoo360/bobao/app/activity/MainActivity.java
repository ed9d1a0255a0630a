/*
 * Builds the home screen: a seven-page ViewPager tied to a TabLayout, a toolbar whose navigation
 * icon opens a NavigationView drawer, and a drawer header that mirrors the AccountManager login
 * state. onCreate inflates the layout and wires the views in initViews. It then starts push-id
 * registration, the version check, the tag subscription load and the two bug-subscription queries.
 * Drawer item clicks and header clicks both end in closeDrawerAndSelect. subscriptionTags is the
 * shared state behind the red dot on the menu icon, and the two set…Subscribed methods change it.
 * LoginCallback is registered in initViews and removed in onDestroy.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.share.SsoAccountManager;
import com.qihoo360.bobao.app.adapter.FragmentStateTabAdapter;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.dialog.DownloadDialog;
import com.qihoo360.bobao.app.fragment.ArticleListFragment;
import com.qihoo360.bobao.app.fragment.BaseTabFragment;
import com.qihoo360.bobao.app.fragment.BaseListFragment2;
import com.qihoo360.bobao.app.fragment.BugTabFragment;
import com.qihoo360.bobao.app.fragment.IntroduceFragment;
import com.qihoo360.bobao.app.fragment.MergeFragment;
import com.qihoo360.bobao.app.fragment.NewsListFragment;
import com.qihoo360.bobao.app.fragment.RankFragment;
import com.qihoo360.bobao.app.loader.LoaderIds;
import com.qihoo360.bobao.app.loader.NewVersionLoader;
import com.qihoo360.bobao.app.loader.NewVersionResult;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.content.ImageLoader;
import com.qihoo360.bobao.model.ContactInfo;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.net.api.SubscriptionApi;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.text.SpannableTextBuilder;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.StringUtil;
import com.qihoo360.bobao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private static final boolean DEBUG = false;
    private Toolbar mToolbar;
    TabLayout tabLayout;
    ViewPager mViewPager;

    private TextView nicknameView;
    private TextView authTitle;
    private ImageView authIcon;
    private AppCompatTextView loginButton;
    ImageView portraitView;
    private LinearLayout portraitLayout;

    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    /**
     * Holds one entry per active subscription marker ("menu_my_bug", "menu_enterprise_bug"), and a
     * non-empty list puts a dot on the drawer icon. Entries are not deduplicated, so after two
     * true calls it takes two false calls before the dot goes away.
     */
    private List subscriptionTags = new ArrayList();
    private LoginCallback loginCallback;

    private void closeDrawerAndSelect(int menuId) {
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // The selection is posted 200 ms later so it runs after the drawer has started closing.
        // The id may come from a drawer menu item or from a clicked header view.
        new Handler().postDelayed(new MainMenuRunnable(this, menuId), 200L);
    }

    // Maps a channel order to its tab position (setupTabs), -1 when the channel has none.
    private int mapTypeToMenuId(int type) {
        if (type == Channel.BUG.getOrder())
            return 2;
        if (type == Channel.JOB.getOrder())
            return 3;
        if (type == Channel.KNOWLEDGE.getOrder())
            return 4;
        if (type == Channel.ACTIVITY.getOrder())
            return 5;
        if (type == Channel.CTF.getOrder())
            return 6;
        return -1;
    }

    /**
     * Resolves a channel key to its order through Channel.getOrderByKey, then to a tab position.
     * For example, the key whose order matches Channel.CTF gives 6, and a channel with no tab
     * gives -1.
     */
    final int mapNameToMenuId(String key) {
        return mapTypeToMenuId(Channel.getOrderByKey(key));
    }

    private ToolbarHelper createToolbarHelper(Toolbar toolbar) {
        return new ToolbarHelper(toolbar);
    }

    /**
     * The icon depends only on whether any tag is present, not on how many there are.
     */
    private void updateNavIcon() {
        if (subscriptionTags.size() == 0) {
            setNavIconWithDot(false);
        } else {
            setNavIconWithDot(true);
        }
    }

    /**
     * Tabs are added in the same order as the fragments in initViewPager, so tab i shows page i,
     * and the first tab starts selected. Each tab inflates layout_tab, whose R.id.dot view
     * setTabDot toggles later. The two listeners keep tab selection and pager position in step in
     * both directions.
     */
    private void setupTabs() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText("首页");
        tabLayout.addTab(tabLayout.newTab().setCustomView(view), true);

        View newsView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView newsText = (TextView) newsView.findViewById(R.id.text);
        newsText.setText("资讯");
        tabLayout.addTab(tabLayout.newTab().setCustomView(newsView), false);

        View vulView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView vulText = (TextView) vulView.findViewById(R.id.text);
        vulText.setText("漏洞");
        tabLayout.addTab(tabLayout.newTab().setCustomView(vulView), false);

        View jobView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView jobText = (TextView) jobView.findViewById(R.id.text);
        jobText.setText("招聘");
        tabLayout.addTab(tabLayout.newTab().setCustomView(jobView), false);

        View knowledgeView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView knowledgeText = (TextView) knowledgeView.findViewById(R.id.text);
        knowledgeText.setText("知识");
        tabLayout.addTab(tabLayout.newTab().setCustomView(knowledgeView), false);

        View activityView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView activityText = (TextView) activityView.findViewById(R.id.text);
        activityText.setText("活动");
        tabLayout.addTab(tabLayout.newTab().setCustomView(activityView), false);

        View ctfView = LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
        TextView ctfText = (TextView) ctfView.findViewById(R.id.text);
        ctfText.setText("CTF");
        tabLayout.addTab(tabLayout.newTab().setCustomView(ctfView), false);

        tabLayout.setOnTabSelectedListener(new MainTabSelectedListener(this, mViewPager));
        mViewPager.addOnPageChangeListener(new MainPageChangeListener(this, tabLayout));
    }

    final boolean isLoggedIn() {
        return AccountManager.getInstance(this).isLoggedIn();
    }

    /**
     * Seven pages in fixed order, from position 0 (MergeFragment) to 6 (BaseListFragment2). They
     * must match the tab titles in setupTabs and the positions returned by mapTypeToMenuId.
     */
    private void initViewPager() {
        List fragmentList = new ArrayList();
        fragmentList.add(BaseTabFragment.newFragment(this, MergeFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, NewsListFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, BugTabFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, IntroduceFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, RankFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, ArticleListFragment.class));
        fragmentList.add(BaseTabFragment.newFragment(this, BaseListFragment2.class));
        FragmentStateTabAdapter adapter = new FragmentStateTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Must run after setContentView because it looks up views in activity_main. The pager gets its
     * adapter before setupTabs links it to the tabs.
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        nicknameView = (TextView) headerView.findViewById(R.id.nickname);
        loginButton = (AppCompatTextView) headerView.findViewById(R.id.btn_login);
        portraitView = (ImageView) headerView.findViewById(R.id.btn_portrait);
        authIcon = (ImageView) headerView.findViewById(R.id.auth_icon);
        authTitle = (TextView) headerView.findViewById(R.id.auth_title);
        portraitLayout = (LinearLayout) headerView.findViewById(R.id.layout_portrait);

        initViewPager();
        setupTabs();
        ToolbarHelper toolbarHelper = createToolbarHelper(mToolbar);
        toolbarHelper.init();
        mDrawerLayout.setDrawerListener(new DrawerStateListener());
        navigationView.setNavigationItemSelectedListener(new NavItemClickListener());
        // A null tint list shows the drawer item icons in their own colours instead of one uniform
        // tint.
        navigationView.setItemIconTintList(null);

        // When logged in, the login button is hidden and the header is filled from the stored
        // profile. The auth row appears only when loginType is non-zero, and each image loads only
        // when its string is non-empty. When logged out, only the login button shows.
        if (AccountManager.getInstance(this).isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            nicknameView.setText(AccountManager.getInstance(this).getUserProfile().nickname);
            portraitLayout.setVisibility(View.VISIBLE);
            if (AccountManager.getInstance(this).getUserProfile().loginType != 0) {
                authIcon.setVisibility(View.VISIBLE);
                authTitle.setVisibility(View.VISIBLE);
                authTitle.setText(AccountManager.getInstance(this).getUserProfile().token);
            }
            if (!TextUtils.isEmpty(AccountManager.getInstance(this).getUserProfile().avatarUrl)) {
                ImageLoader.getInstance().display(portraitView, AccountManager.getInstance(this).getUserProfile().avatarUrl);
            }
            if (!TextUtils.isEmpty(AccountManager.getInstance(this).getUserProfile().refreshToken)) {
                ImageLoader.getInstance().display(authIcon, AccountManager.getInstance(this).getUserProfile().refreshToken);
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);
        }
        setClickListeners(loginButton, portraitView);
        // Registered after the header is filled, so later login and logout events repaint it from
        // this starting state.
        loginCallback = new LoginCallback();
        AccountManager.getInstance(this).addListener(loginCallback);
    }

    /**
     * Updates subscriptionTags and the nav icon, then rewrites the drawer item title. When
     * subscribed, the reddot image replaces the "[dot]" placeholder in the title. Clearing also
     * stores the current time under "personal_subscription", which requestSubscriptionBundle(1)
     * later sends as "time".
     */
    final void setPersonalBugSubscribed(boolean subscribed) {
        if (subscribed) {
            subscriptionTags.add("menu_my_bug");
        } else {
            subscriptionTags.remove("menu_my_bug");
        }
        updateNavIcon();
        MenuItem subscriptionItem = navigationView.getMenu().findItem(R.id.menu_my_bug_subscription);
        if (subscribed) {
            SpannableTextBuilder titleBuilder = SpannableTextBuilder.create("漏洞订阅\t\t[dot]");
            subscriptionItem.setTitle(titleBuilder.addImageResource(this, R.drawable.reddot, 1, "[dot]").getSpannable());
        } else {
            subscriptionItem.setTitle("漏洞订阅");
            AppHelper.saveValue(this, "personal_subscription", DateUtils.now());
        }
    }

    private void setNavIconWithDot(boolean hasDot) {
        mToolbar.setNavigationIcon(hasDot ? R.drawable.ic_menu_with_dot : R.drawable.ic_menu);
    }

    /**
     * Same flow as setPersonalBugSubscribed, but for the enterprise item, storing the clear time
     * under "enterprise_subscription" for requestSubscriptionBundle(2).
     */
    final void setEnterpriseBugSubscribed(boolean subscribed) {
        if (subscribed) {
            subscriptionTags.add("menu_enterprise_bug");
        } else {
            subscriptionTags.remove("menu_enterprise_bug");
        }
        updateNavIcon();
        MenuItem subscriptionItem = navigationView.getMenu().findItem(R.id.menu_enterprise_bug_subscription);
        if (subscribed)
            subscriptionItem.setTitle(SpannableTextBuilder.create("企业漏洞\t\t[dot]").addImageResource(this, R.drawable.reddot, 1, "[dot]").getSpannable());
        else {
            subscriptionItem.setTitle("企业漏洞");
            AppHelper.saveValue(this, "enterprise_subscription", DateUtils.now());
        }
    }

    /**
     * Types 1 and 2 build a bundle of qid, stored clear time and type. For example, type 2 sends
     * type "2" and the time read from "enterprise_subscription". When logged out, both types
     * return without any query. Any other type reaches the query with an empty bundle. Results go
     * to MainToggleListener.
     */
    public void requestSubscriptionBundle(int type) {
        long subscription = 0;
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                if (AccountManager.getInstance(this).isLoggedIn()) {
                    subscription = AppHelper.getLongValue(this, "personal_subscription");
                    bundle.putString("qid", AccountManager.getInstance(this).getUserProfile().qid);
                    bundle.putString("time", String.valueOf(subscription));
                    bundle.putString("type", String.valueOf(type));
                } else {
                    return;
                }
                break;
            case 2:
                if (AccountManager.getInstance(this).isLoggedIn()) {
                    subscription = AppHelper.getLongValue(this, "enterprise_subscription");
                    bundle.putString("qid", AccountManager.getInstance(this).getUserProfile().qid);
                    bundle.putString("time", String.valueOf(subscription));
                    bundle.putString("type", String.valueOf(type));
                } else {
                    return;
                }
                break;
            default:
                break;

        }
        SubscriptionApi.getInstance(this).query(bundle, new MainToggleListener(this));
    }

    public void setTabDot(int index, final boolean show) {
        // An out-of-range index, a missing tab or a tab without a custom view is ignored rather
        // than throwing. Only tabs built in setupTabs carry the dot view.
        if (index < 0 || index >= tabLayout.getTabCount()) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) return;
        View view = tab.getCustomView();
        if (view == null)
            return;
        final ImageView dot = (ImageView) view.findViewById(R.id.dot);
        dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void checkUpdate() {
        SsoAccountManager.getInstance(this).login(this, new MainLoginCallback(this));
    }

    public void loadUserSubscriptions() {
        Bundle param = new Bundle();
        param.putString("p", StringUtil.replaceChar(AppHelper.getSubscriptionTags(this), ':', ','));
        restartLoader2(LoaderIds.getId(), param, new MainTagLoaderCallbacks(this));
    }

    void startVersionLoader() {
        // restartLoader discards any earlier loader with this id, so each call runs a fresh check.
        // No arguments are passed.
        getSupportLoaderManager().restartLoader(1017, null, new VersionLoaderCallback());
    }

    void registerPushId() {
        String pushId = AppHelper.getPushId(this);
        Bundle bundle = new Bundle();
        bundle.putString("push_id", pushId);
        restartLoader2(1019, bundle, new MainNotificationLoaderCallbacks(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to SsoAccountManager, which checkUpdate uses for login,
        // and none is handled here directly.
        SsoAccountManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does the default back
        // handling run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks on the login button and portrait, registered in initViews, are treated as
        // selections by view id after BaseActivity has handled them.
        closeDrawerAndSelect(view.getId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Status bar colour and layout come first because initViews needs the inflated views.
        // Network work starts only once the views and the AccountManager listener exist. Both
        // subscription queries are skipped when logged out.
        setStatusBarColor(R.color.main_color);
        setContentView(R.layout.activity_main);
        setImmersive(false);
        initViews();
        registerPushId();
        startVersionLoader();
        loadUserSubscriptions();
        requestSubscriptionBundle(1);
        requestSubscriptionBundle(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the instance added in initViews, so the AccountManager singleton stops
        // calling into this activity after it is destroyed.
        AccountManager.getInstance(this).removeListener(loginCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar navigation icon arrives as android.R.id.home and opens the drawer rather
            // than navigating up.
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                result = true;
                break;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                // falls through to the default handling
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Keeps the drawer header in step with AccountManager events. onLogging shows a loading
     * dialog, which onError and onLoginSuccess dismiss. The null and isShowing checks cover an
     * error or success that arrives without a prior onLogging, or after the dialog has already
     * closed.
     */
    class LoginCallback extends AccountManager.AccountListener {
        private AppCompatDialog loadingDialog;

        LoginCallback() {
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.show(MainActivity.this, "登陆失败!");
        }

        @Override
        public void onLogging() {
            loadingDialog = DialogHelper.showLoading(MainActivity.this, "登陆中...");
        }

        @Override
        public void onLogout() {
            super.onLogout();
            ToastUtil.show(MainActivity.this, "登出成功!");
            portraitLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            // Drops the previous avatar bitmap, and the next login reloads one only if its
            // avatarUrl is non-empty.
            portraitView.setImageBitmap(null);
        }

        @Override
        public void onLoginSuccess(UserProfile userProfile) {
            super.onLoginSuccess(userProfile);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            portraitLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            // Unlike initViews, this path leaves the auth icon and auth title untouched.
            nicknameView.setText(userProfile.nickname);
            if (!TextUtils.isEmpty(userProfile.avatarUrl)) {
                ImageLoader.getInstance().display(portraitView, userProfile.avatarUrl);
            }
        }
    }

    /** The callback of saveUser after an SSO login; the drawer follows through LoginCallback. */
    class UserSaveCallback extends AccountManager.AccountListener {
    }

    /**
     * Makes the toolbar the support action bar. The plain menu icon is set here, and
     * setNavIconWithDot later swaps it between the dotted and plain versions.
     */
    class ToolbarHelper {
        private final ActionBar mActionBar;

        ToolbarHelper(Toolbar toolbar) {
            toolbar.setNavigationIcon(getTintedDrawable(R.drawable.ic_menu));
            setSupportActionBar(toolbar);
            // Read after setSupportActionBar so that it refers to this toolbar; setTitle depends
            // on it.
            mActionBar = getSupportActionBar();
        }

        public void init() {
        }

        public void setTitle(CharSequence charSequence) {
            mActionBar.setTitle(charSequence);
        }
    }

    /**
     * Only onDrawerOpened does any work, and the other callbacks exist because the interface
     * requires them.
     */
    private class DrawerStateListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Each opening re-submits the stored profile to updateUserProfile. The auth row is
            // then shown only when loginType is non-zero, a contact exists and its status equals
            // ContactStatus.SUCCESS. Otherwise the header stays as it was.
            if (AccountManager.getInstance(MainActivity.this).isLoggedIn()) {
                UserProfile up = AccountManager.getInstance(MainActivity.this).getUserProfile();
                AccountManager.getInstance(MainActivity.this).updateUserProfile(up);
                if (up.loginType != 0 && up.contact != null && up.contact.status == ContactInfo.ContactStatus.SUCCESS.intValue()) {
                    authTitle.setVisibility(View.VISIBLE);
                    authIcon.setVisibility(View.VISIBLE);
                    authTitle.setText(up.token);
                    ImageLoader.getInstance().display(portraitView, up.avatarUrl);
                    ImageLoader.getInstance().display(authIcon, up.refreshToken);
                }
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    /**
     * Handles the check started by startVersionLoader. onCreateLoader builds a NewVersionLoader
     * and starts it at once with forceLoad. onLoadFinished casts the result and shows
     * DownloadDialog only when the check succeeded and reports a newer version.
     */
    private class VersionLoaderCallback implements LoaderManager.LoaderCallbacks {
        public void handleVersionResult(Loader loader, NewVersionResult result) {
            if (result.success && result.isNewVersion) {
                DownloadDialog.show(MainActivity.this, result.info);
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            NewVersionLoader loader = new NewVersionLoader(MainActivity.this);
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleVersionResult(loader, (NewVersionResult) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    private class NavItemClickListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            // Returning true marks the item as selected, while the action itself runs through
            // closeDrawerAndSelect once the drawer begins closing.
            closeDrawerAndSelect(menuItem.getItemId());
            return true;
        }
    }
}
