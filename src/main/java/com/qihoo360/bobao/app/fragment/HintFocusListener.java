/*
 * Hides an EditText's hint while the field has focus and puts the given spannable hint back when
 * focus leaves. The same builder instance is restored each time.
 */
package com.qihoo360.bobao.app.fragment;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;

public class HintFocusListener implements View.OnFocusChangeListener {
    final EditText owner;
    final SpannableStringBuilder hint;

    public HintFocusListener(EditText owner, SpannableStringBuilder hint) {
        this.owner = owner;
        this.hint = hint;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.setHint("");
        } else {
            owner.setHint(hint);
        }
    }
}
