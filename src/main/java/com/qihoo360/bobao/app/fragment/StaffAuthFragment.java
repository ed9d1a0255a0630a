/*
 * Form for requesting enterprise staff authentication. The menu's submit item checks that name,
 * company, email and phone are all filled, then restarts a loader that sends them with the user's
 * qid. Creating that loader shows a loading dialog, and the result dismisses it. A success shows a
 * message whose confirm button is handled by AuthConfirmListener, which reads the same four edit
 * fields, so they are package-visible.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.loader.CompanyMemberLoader;
import com.qihoo360.bobao.model.ApiResult;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ToastUtil;

public class StaffAuthFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks {
    AppCompatEditText realNameEdit;
    AppCompatEditText enterpriseEdit;
    AppCompatEditText emailEdit;
    AppCompatEditText telEdit;
    /**
     * Shown in onCreateLoader and dismissed in handleAuthResult, so each submit pairs one show
     * with one dismiss.
     */
    private AppCompatDialog loadingDialog;

    /**
     * Snapshot of the logged-in user taken in initViews; submit sends an empty qid when it is
     * null.
     */
    private UserProfile user;

    private void submit() {
        // TextUtils.isEmpty treats only zero-length text as missing, so a field holding just
        // spaces still passes.
        if (TextUtils.isEmpty(realNameEdit.getText()) ||
                TextUtils.isEmpty(enterpriseEdit.getText()) ||
                TextUtils.isEmpty(emailEdit.getText()) ||
                TextUtils.isEmpty(telEdit.getText())) {
            ToastUtil.show(getActivity(), "不能有空的哦!");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("qid", user == null ? "" : user.qid);
            bundle.putString("realname", realNameEdit.getText().toString());
            bundle.putString("enterprise", enterpriseEdit.getText().toString());
            bundle.putString("email", emailEdit.getText().toString());
            bundle.putString("tel", telEdit.getText().toString());
            // restartLoader discards any earlier loader under this id, so every submit sends a
            // fresh request built from the current bundle.
            getLoaderManager().restartLoader(1010, bundle, this);
        }
    }

    private void initViews() {
        realNameEdit = (AppCompatEditText) findViewById(R.id.truename);
        enterpriseEdit = (AppCompatEditText) findViewById(R.id.enterprise);
        emailEdit = (AppCompatEditText) findViewById(R.id.email);
        telEdit = (AppCompatEditText) findViewById(R.id.tel);
        AccountManager accountManager = AccountManager.getInstance(getActivity());
        user = accountManager.getUser();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_staff_auth;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle(getString(R.string.enterprise_staff_auth));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // initViews runs here, once the activity exists, because it needs getActivity for
        // AccountManager.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        loadingDialog = DialogHelper.showLoading(getActivity(), "提交中...");
        // The args built in submit go to CompanyMemberLoader unchanged.
        return new CompanyMemberLoader(getActivity(), args).reload();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.staff_auth, menu);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleAuthResult(loader, (ApiResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void handleAuthResult(Loader loader, ApiResult result) {
        loadingDialog.dismiss();
        // A null result is treated as a network failure; a failed result shows the server's
        // message instead.
        if (result != null) {
            if (result.success) { // success
                DialogHelper.showMessage(getActivity(), "提交成功, 请等待审核!", new AuthConfirmListener(StaffAuthFragment.this));
            } else {
                ToastUtil.show(getActivity(), result.message);
            }
        } else {
            ToastUtil.show(getActivity(), "网络错误!");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit:
                submit();
                break;
        }
        // The base class still sees every item, submit included.
        return super.onOptionsItemSelected(item);
    }
}
