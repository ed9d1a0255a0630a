package com.qihoo360.bobao.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qihoo360.bobao.admin.third.QihooSsoHelper;

/**
 * Shows the fragment whose class the "fragment_classname" extra names, with the intent's
 * extras as its arguments.
 */
public class SingleFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra("fragment_classname");
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }

    /** The SSO login that a page starts from here (CommentFragment) reports back through this. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QihooSsoHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
