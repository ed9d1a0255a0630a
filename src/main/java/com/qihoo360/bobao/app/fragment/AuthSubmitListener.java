/*
 * Handles the confirm button of the dialog shown after a successful enterprise staff submission.
 * It gathers the four form fields into an AuthInfo, returns it to the launching activity as an OK
 * result, closes the form, and updates the user object held by AccountManager.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.AuthInfo;
import com.qihoo360.bobao.model.User;

class AuthSubmitListener implements DialogInterface.OnClickListener {
    final EnterpriseRegisterFragment fragment;

    AuthSubmitListener(EnterpriseRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent result = new Intent();
        AuthInfo authInfo = new AuthInfo();
        authInfo.name = fragment.realNameInput.getText().toString();
        authInfo.company = fragment.enterpriseInput.getText().toString();
        authInfo.email = fragment.emailInput.getText().toString();
        authInfo.phone = fragment.telInput.getText().toString();
        result.putExtra("auth_info", authInfo);
        // setResult runs before finish() so the OK result and its auth_info extra are set when the
        // form closes.
        fragment.getActivity().setResult(Activity.RESULT_OK, result);
        fragment.finish();
        User user = AccountManager.getInstance(fragment.getActivity()).getUser();
        user.authInfo = authInfo;
        user.emailVerified = true;
    }
}
