/*
 * Translates a radio-button selection in the vulnerability tab bar into a numeric tab id and tells
 * the owning BugTabFragment to show that tab. VulnListFragment later reads the same numbers back
 * to choose its vul_type query.
 */
package com.qihoo360.bobao.app.fragment;

import android.widget.RadioGroup;

import com.qihoo360.bobao.R;

class BugTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BugTabFragment owner;
    /**
     * Holds the last mapped tab id. A radio id with no case leaves it unchanged before loadTab is
     * called.
     */
    private int checkedId;

    BugTabCheckListener(BugTabFragment owner) {
        this.owner = owner;
        checkedId = -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_bug_all:
                this.checkedId = 1002;
                break;
            case R.id.tab_bug_open:
                this.checkedId = 10024;
                break;
            case R.id.tab_bug_hot:
                this.checkedId = 10021;
                break;
            case R.id.tab_bug_event:
                this.checkedId = 10022;
                break;
            case R.id.tab_bug_common:
                this.checkedId = 10023;
                break;
            default:
                break;
        }
        owner.loadTab(this.checkedId);
    }
}
