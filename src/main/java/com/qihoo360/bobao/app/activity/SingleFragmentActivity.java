package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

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
}
