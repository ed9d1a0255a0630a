/*
 * Builds a plain list of account names from the parcelled accounts and returns the tapped account
 * to the caller.
 */
package com.qihoo360.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.bobao.R;

/**
 * Lists the accounts passed in the extra "accounts"; the one tapped is returned with result code 1
 * in the extra "selected_account".
 */
public class ShowAccountsActivity extends Activity implements AdapterView.OnItemClickListener {

    private QihooAccount[] mAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.accounts_select_title);
        Parcelable[] extra = getIntent().getParcelableArrayExtra("accounts");
        // A missing extra gives an empty list instead of failing.
        mAccounts = new QihooAccount[extra == null ? 0 : extra.length];
        String[] names = new String[mAccounts.length];
        for (int i = 0; i < mAccounts.length; i++) {
            // Each parcelable must be a QihooAccount, or this cast throws ClassCastException.
            mAccounts[i] = (QihooAccount) extra[i];
            names[i] = mAccounts[i].mAccount;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mAccounts directly, because names was filled in the same order as the
        // list rows.
        setResult(RESULT_FIRST_USER, new Intent().putExtra("selected_account", mAccounts[position]));
        finish();
    }
}
