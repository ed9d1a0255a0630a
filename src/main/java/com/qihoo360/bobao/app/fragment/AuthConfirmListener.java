/*
 * Runs when the user confirms the success message after a staff authentication submit. It copies
 * the four form fields into a ContactInfo and returns it to the calling activity as the
 * "auth_info" extra with RESULT_OK. It then closes the fragment and marks the in-memory user
 * profile as verified with that contact.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.ContactInfo;
import com.qihoo360.bobao.model.UserProfile;

class AuthConfirmListener implements DialogInterface.OnClickListener {
    final StaffAuthFragment fragment;

    AuthConfirmListener(StaffAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fields are read at confirm time, so they hold whatever the form contains when the dialog
        // is tapped.
        Intent data = new Intent();
        ContactInfo contact = new ContactInfo();
        contact.name = fragment.realNameEdit.getText().toString();
        contact.company = fragment.enterpriseEdit.getText().toString();
        contact.email = fragment.emailEdit.getText().toString();
        contact.phone = fragment.telEdit.getText().toString();
        data.putExtra("auth_info", contact);
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        fragment.finish();
        UserProfile user = AccountManager.getInstance(fragment.getActivity()).getUser();
        user.contact = contact;
        user.verified = true;
    }
}
