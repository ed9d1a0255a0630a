/*
 * Shows the signed-in user's profile from AccountManager, with one section for verified contact
 * details and another for VIP role details. initViews runs from onActivityCreated, binds every
 * view field and then fills the views through loadUserInfo, so those fields are null before that
 * point. The options menu shows an auth entry only to unverified users. Choosing it starts
 * StaffAuthFragment for a result, and a successful result reveals the auth section and hides the
 * entry. Taps on the logout button and on the VIP phone and email rows open a confirm dialog, a
 * call/SMS chooser or an email action.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.model.ContactInfo;
import com.qihoo360.bobao.model.PageType;
import com.qihoo360.bobao.model.Role;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.util.IntentUtil;

public class UserInfoFragment extends BaseFormFragment {

    static final boolean DEBUG = true;
    /**
     * Request code for the auth screen; onActivityResult matches results on it.
     */
    private static final int REQUEST_AUTH = 2;
    private ImageView avatarView;
    private TextView nicknameView;
    /**
     * Holds the company field of the profile or role, or the placeholder. It is package-private so
     * ContactClickListener can read its text.
     */
    TextView telView;
    private TextView emailView, authNameView, authEnterpriseView,
            authEmailView, authTelView;
    private LinearLayout authLayout, vipLayout, vipTelLayout, vipEmailLayout;
    private AppCompatButton logoutButton;
    /**
     * Set in onCreateOptionsMenu and read in onActivityResult to hide the entry after a successful
     * auth.
     */
    private MenuItem authMenuItem;

    /**
     * A null info leaves the four auth fields as they were.
     */
    private void showAuthInfo(ContactInfo info) {
        if (info != null) {
            authNameView.setText(info.name);
            authEnterpriseView.setText(info.company);
            authEmailView.setText(info.email);
            authTelView.setText(info.phone);
        }
    }

    /**
     * Puts role.company into the phone row and role.email into the email row; a null role leaves
     * both rows unchanged.
     */
    private void showVipInfo(Role role) {
        if (role != null) {
            telView.setText(role.company);
            emailView.setText(role.email);
        }
    }

    /**
     * Runs from onActivityCreated because the lookups need the inflated view. setClickListeners
     * routes taps on the logout button and the two VIP rows to onClick.
     */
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
        setClickListeners(logoutButton, vipTelLayout, vipEmailLayout);
        getActionBar().setTitle(getString(R.string.personal_info));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        loadUserInfo();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_userinfo;
    }

    /**
     * Fills the header fields first, then sets section visibility. With no profile the screen
     * finishes. A verified profile shows the auth section, and the VIP section too when
     * contact.status is 2. Otherwise both sections are hidden. Example: a verified profile with
     * contact.status 1 shows the auth info but hides VIP.
     */
    void loadUserInfo() {
        UserProfile profile = AccountManager.getInstance(getActivity()).getUserProfile();
        // The avatar bitmap comes from the launching intent's "avatar" extra, not from the
        // profile.
        avatarView.setImageBitmap((Bitmap) IntentUtil.getExtra(getIntent(), "avatar"));
        nicknameView.setText(profile == null ? "" : profile.nickname);
        // A missing profile or an empty company shows the "暂无" placeholder, which
        // ContactClickListener treats as no number.
        telView.setText(
                profile == null || TextUtils.isEmpty(profile.company) ? "暂无" : profile.company);
        emailView.setText(profile == null ? "" : profile.email);
        // The fields above are still set, with empty or placeholder values, before the screen
        // closes.
        if (profile == null) {
            finish();
        } else if (profile.verified) {
            authLayout.setVisibility(View.VISIBLE);
            showAuthInfo(profile.contact);
            // A null contact counts as not VIP.
            if (profile.contact != null && profile.contact.status == 2) {
                vipLayout.setVisibility(View.VISIBLE);
                showVipInfo(profile.role);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        } else {
            authLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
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
        switch (requestCode) {
            case REQUEST_AUTH:
                // Only a successful auth result changes the screen. The returned ContactInfo is
                // shown only when the "auth_info" extra is present; without it the auth section
                // becomes visible with its previous field text.
                if (resultCode == FragmentActivity.RESULT_OK) {
                    authLayout.setVisibility(View.VISIBLE);
                    authMenuItem.setVisible(false);
                    if (data != null && data.hasExtra("auth_info")) {
                        showAuthInfo((ContactInfo) data.getParcelableExtra("auth_info"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_logout:
                // Only the positive button logs out; the negative button has no listener, so it
                // just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setMessage("是否退出登陆?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("退出登陆", new LogoutClickListener(this));
                builder.create().show();
                break;
            case R.id.layout_vip_tel:
                AlertDialog.Builder contactBuilder = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert);
                // The title is the shown phone text. List positions 0 and 1 map to call and SMS in
                // ContactClickListener.
                contactBuilder.setTitle(telView.getText().toString());
                contactBuilder.setItems(new String[]{"打电话", "发短信"}, new ContactClickListener(this));
                contactBuilder.create().show();
                break;
            case R.id.layout_vip_email:
                // An empty address skips the email action.
                String email = emailView.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    ActionUtils.sendEmail(getActivity(), email);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.user_center, menu);
        authMenuItem = menu.findItem(R.id.menu_auth);
        // Unverified users see the auth entry and verified users do not. With no profile the
        // screen is closing, so the entry is hidden.
        UserProfile profile = AccountManager.getInstance(getActivity()).getUserProfile();
        if (profile == null || profile.verified) {
            authMenuItem.setVisible(false);
        } else {
            authMenuItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_auth:
                // The class name under "fragment_classname" names the fragment
                // SingleFragmentActivity shows, and REQUEST_AUTH ties the result back to
                // onActivityResult.
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("fragment_classname", StaffAuthFragment.class.getName());
                startActivityForResult(intent, REQUEST_AUTH);
                StatisticsManager.getInstance(getActivity()).trackPage(PageType.WEEKLY_NEWS_DETAIL.intValue());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
