/*
 * Handles the call-or-text chooser from LoginFragment. Index 0 dials and index 1 texts the number
 * in the owner's tel view. Both skip empty text and the placeholder shown when no value exists.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo360.bobao.util.ActionUtils;

class PhoneSmsClickListener implements DialogInterface.OnClickListener {
	final LoginFragment owner;
	
	PhoneSmsClickListener(LoginFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			String tel = owner.telView.getText().toString().trim();
			if (!TextUtils.isEmpty(tel) && !"暂无".equals(tel)) ActionUtils.dial(owner.getActivity(), tel);
		}
		else if (which == 1) {
			String tel = owner.telView.getText().toString().trim();
			if (!TextUtils.isEmpty(tel) && !"暂无".equals(tel)) ActionUtils.sendSms(owner.getActivity(), tel);
		}

	}

}
