/*
 * Form screen for enterprise staff authentication: the user enters real name, company, email and
 * phone, and the submit menu item sends them through a CompanyMemberLoader. A progress dialog
 * shows while the load runs. onAuthResult closes it and then either shows a confirmation dialog
 * whose AuthSubmitListener returns the data to the caller, or a toast with the server label or a
 * network error. The input fields are package-visible because AuthSubmitListener reads them.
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
import com.qihoo360.bobao.model.SwitchInfo;
import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.util.ToastUtils;

public class EnterpriseRegisterFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks {

    AppCompatEditText realNameInput, enterpriseInput, emailInput, telInput;
    private User currentUser;
    private AppCompatDialog progressDialog;

    private void submitAuth() {
        // TextUtils.isEmpty checks only for zero length, so fields holding just spaces pass and
        // are sent.
        if (TextUtils.isEmpty(realNameInput.getText())
                || TextUtils.isEmpty(enterpriseInput.getText())
                || TextUtils.isEmpty(emailInput.getText())
                || TextUtils.isEmpty(telInput.getText())) {
            ToastUtils.showCustomToast(getActivity(), "不能有空的哦!");
        } else {
            // 有效输入
            Bundle bundle = new Bundle();
            // Without a cached user the qid is sent as an empty string rather than left out.
            bundle.putString("qid", currentUser == null ? "" : currentUser.qid);
            bundle.putString("realname", realNameInput.getText().toString());
            bundle.putString("enterprise", enterpriseInput.getText().toString());
            bundle.putString("email", emailInput.getText().toString());
            bundle.putString("tel", telInput.getText().toString());
            // restartLoader with id 1010 always builds a fresh loader, so onCreateLoader runs and
            // shows the progress dialog on every valid submit.
            getLoaderManager().restartLoader(1010, bundle, this);
        }
    }

    private void initViews() {
        realNameInput = (AppCompatEditText) findViewById(R.id.truename);
        enterpriseInput = (AppCompatEditText) findViewById(R.id.enterprise);
        emailInput = (AppCompatEditText) findViewById(R.id.email);
        telInput = (AppCompatEditText) findViewById(R.id.tel);
        // The user is cached once here and supplies the qid on submit.
        currentUser = AccountManager.getInstance(getActivity()).getUser();
    }

    /**
     * A null result means the request failed. A result with enabled false carries the message to
     * show in label, and enabled true means the submission was accepted.
     */
    public void onAuthResult(Loader loader, SwitchInfo switchInfo) {
        // progressDialog was set in onCreateLoader for this load, so it is dismissed first
        // whatever the outcome.
        progressDialog.dismiss();
        // on authentication go result
        if (switchInfo != null) {
            if (switchInfo.enabled) {
                DialogHelper.showMessage(getActivity(), "提交成功, 请等待审核!", new AuthSubmitListener(this));
            } else {
                ToastUtils.showCustomToast(getActivity(), switchInfo.label);
            }
        } else {
            ToastUtils.showCustomToast(getActivity(), "网络错误!");
        }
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
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.staff_auth, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_submit:
                submitAuth();
                break;
            default:
                break;
        }
        // Every item, including submit, is still passed to the superclass, and its return value is
        // used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loading dialog is stored so onAuthResult can dismiss it; the Loader returned is
        // whatever load() on the new CompanyMemberLoader yields.
        progressDialog = DialogHelper.showLoading(getActivity(), "提交中...");
        return new CompanyMemberLoader(getActivity(), args).load();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onAuthResult(loader, (SwitchInfo) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
