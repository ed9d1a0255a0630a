/*
 * Shows the signed-in user's profile plus, depending on account state, an authentication section
 * and a VIP section. After the activity is created, initViews binds the views and calls
 * loadUserInfo, which reads the user from AccountManager and the avatar from the launching intent.
 * The options menu offers the authentication screen only to signed-in users with unverified email.
 * Its result returns to onActivityResult under REQUEST_AUTH, which reveals and fills the auth
 * section. Clicks open a logout confirmation, a call-or-text chooser handled by
 * PhoneSmsClickListener, or an email composer.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.StatManager;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.model.AuthInfo;
import com.qihoo360.bobao.model.PageType;
import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.model.VipInfo;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.IntentUtil;

public class LoginFragment extends BaseFormFragment {
	static final boolean DEBUG = true;
	private ImageView avatarView;
	private TextView nicknameView;
	/**
	 * Package-private so PhoneSmsClickListener can read the value shown here.
	 */
	TextView telView;
	private TextView emailView;
	private TextView authNameView;
	private TextView authEnterpriseView;
	private TextView authEmailView;
	private TextView authTelView;
	private LinearLayout authLayout;
	private LinearLayout vipLayout;
	private LinearLayout vipTelLayout;
	private LinearLayout vipEmailLayout;
	private AppCompatButton logoutButton;
	/**
	 * Assigned in onCreateOptionsMenu; onActivityResult hides it after a successful
	 * authentication.
	 */
	private MenuItem authMenuItem;

	/**
	 * Request code for the authentication screen, matched again in onActivityResult.
	 */
	private static final int REQUEST_AUTH = 2;

	/**
	 * A null info leaves the four auth fields unchanged.
	 */
	private void fillAuthInfo(AuthInfo authInfo) {
		if (authInfo == null) return;
		authNameView.setText(authInfo.name);
		authEnterpriseView.setText(authInfo.company);
		authEmailView.setText(authInfo.email);
		authTelView.setText(authInfo.phone);
	}

	private void fillVipInfo(VipInfo vipInfo) {
		if (vipInfo == null) return;
		telView.setText(vipInfo.phone);
		emailView.setText(vipInfo.email);
	}

	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameView = (TextView) findViewById(R.id.nickname);
		telView = (TextView) findViewById(R.id.tel);
		emailView = (TextView) findViewById(R.id.email);

		authNameView = (TextView) findViewById(R.id.auth_name);
		authEnterpriseView = (TextView) findViewById(R.id.auth_enterprise);
		authEmailView = (TextView) findViewById(R.id.auth_email);
		authTelView = (TextView) findViewById(R.id.auth_tel);

		authLayout = (LinearLayout) findViewById(R.id.layout_auth);
		vipLayout = (LinearLayout) findViewById(R.id.layout_vip);
		vipTelLayout = (LinearLayout) findViewById(R.id.layout_vip_tel);
		vipEmailLayout = (LinearLayout) findViewById(R.id.layout_vip_email);

		logoutButton = (AppCompatButton) findViewById(R.id.btn_logout);

		// The logout button and the two VIP rows go to setClickListeners; their IDs are the cases
		// onClick switches on.
		setClickListeners(logoutButton, vipTelLayout, vipEmailLayout);

		getActionBar().setTitle(getString(R.string.personal_info));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Called last so every view it writes to has already been looked up.
		loadUserInfo();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_userinfo;
	}

	void loadUserInfo() {
		User user = AccountManager.getInstance(getActivity()).getUser();
		Intent intent = getIntent();
		// The avatar is read from the launching intent under the key "avatar" and cast to Bitmap.
		Bitmap avatar = (Bitmap)IntentUtil.getExtra(intent, "avatar");
		avatarView.setImageBitmap(avatar);
		nicknameView.setText(user == null ? "" : user.nickname);
		// A missing user or empty department falls back to a fixed placeholder string, the same
		// one PhoneSmsClickListener refuses to dial or text.
		String department = (user != null && !TextUtils.isEmpty(user.department)) ? user.department : "暂无";
		telView.setText(department);
		emailView.setText(user == null ? "" : user.email);

		// The text fields are written before this check, so a null user leaves them empty while
		// the screen closes.
		if (user == null) {
			finish();
		}
		else if (!user.emailVerified) {
			authLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.GONE);
		}
		else {
			authLayout.setVisibility(View.VISIBLE);
			fillAuthInfo(user.authInfo);
			// The VIP section appears only when auth info exists with status 2; any other status,
			// or no auth info, hides it.
			if (user.authInfo != null && user.authInfo.status == 2) {
				vipLayout.setVisibility(View.VISIBLE);
				fillVipInfo(user.vipInfo);
			}
			else {
				vipLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case REQUEST_AUTH:
			if (resultCode == Activity.RESULT_OK) {
				authLayout.setVisibility(View.VISIBLE);
				authMenuItem.setVisible(false);
				// Auth info in the result is optional; without it the section turns visible but
				// keeps whatever fillAuthInfo last wrote.
				if (data != null && data.hasExtra("auth_info")) {
					AuthInfo authInfo = data.getParcelableExtra("auth_info");
					fillAuthInfo(authInfo);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_logout:
			AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
			logoutDialog.setMessage("是否退出登陆?");
			// With a null listener, the cancel button only dismisses the dialog.
			logoutDialog.setNegativeButton("取消", null);
			logoutDialog.setPositiveButton("退出登陆", new LogoutClickListener(this));
			logoutDialog.create().show();
			break;
		case R.id.layout_vip_tel:
			AlertDialog.Builder telDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
			telDialog.setTitle(telView.getText().toString());
			// Item indexes 0 (call) and 1 (text) are the which values PhoneSmsClickListener
			// switches on.
			telDialog.setItems(new String[]{"打电话", "发短信"}, new PhoneSmsClickListener(this));
			telDialog.create().show();
			break;
		case R.id.layout_vip_email:
			// Trimming makes whitespace-only text count as empty, so nothing is sent.
			String email = emailView.getText().toString().trim();
			if (!TextUtils.isEmpty(email)) ActionUtils.sendEmail(getActivity(), email);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.user_center, menu);
		authMenuItem = menu.findItem(R.id.menu_auth);
		User user = AccountManager.getInstance(getActivity()).getUser();
		// The entry shows only for a signed-in user with unverified email, the same case in which
		// loadUserInfo hides the auth section.
		if (user == null || user.emailVerified) {
			authMenuItem.setVisible(false);
		}
		else {
			authMenuItem.setVisible(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_auth:
			Intent intent = new Intent(getActivity(),
					SingleFragmentActivity.class);
			intent.putExtra("fragment_classname",
					EnterpriseRegisterFragment.class.getName());
			// The result arrives in onActivityResult under REQUEST_AUTH.
			startActivityForResult(intent, REQUEST_AUTH);
			StatManager.getInstance(getActivity()).reportStatSimple(PageType.WEEKLY_NEWS_DETAIL.intValue());
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
