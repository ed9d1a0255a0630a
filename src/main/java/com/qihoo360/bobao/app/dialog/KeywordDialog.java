/*
 * Shows an alert for adding a keyword and reports the outcome through KeywordCallback. show builds
 * the dialog from a layout, shows it, and then bindViews looks up the tab group and the text field
 * in the shown window. The add button later calls onConfirm, which reads those views and builds a
 * TextItem. It then rejects the item as a duplicate or as invalid, or passes it on as added.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.content.ContentType;
import com.qihoo360.bobao.model.TextItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeywordDialog {
    /**
     * Copies the given keywords into this instance's own list; the context is not kept.
     */
    private KeywordDialog(Context context, KeywordCallback callback, List keywords) {
        this.callback = callback;
        this.keywords.addAll(keywords);
    }


    private EditText mEditText; //输入框
    private RadioGroup tabGroup; //关键词标签组
    /**
     * Existing keywords for the duplicate check; contains compares entries with TextItem's equals.
     */
    private List keywords = new ArrayList();
    private KeywordCallback callback;

    public static void show(Context context, KeywordCallback callback, List keywords) {
        KeywordDialog instance = new KeywordDialog(context, callback, keywords);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("关键词添加");
        builder.setView(R.layout.dlg_custom_key_add);
        builder.setPositiveButton("添加", new KeywordClickListener(instance));
        builder.setNegativeButton("取消", null);
        builder.create();
        AlertDialog dialog = builder.show();
        // The views are looked up in the dialog returned by show(), after it is on screen, so
        // onConfirm must not run before this call.
        instance.bindViews(dialog);
    }


    private void bindViews(AlertDialog alertDialog) {
        tabGroup = (RadioGroup) alertDialog.getWindow().findViewById(R.id.tabgroup);
        mEditText = (EditText) alertDialog.getWindow().findViewById(R.id.key);
    }

    /**
     * Rejects null or empty text, and text containing an ASCII comma, an ASCII period or the
     * ideographic full stop; for example, "web,app" fails and "webapp" passes.
     */
    private boolean isValidKeyword(String key) {
        if (TextUtils.isEmpty(key) || key.contains(",") || key.contains("。") || key.contains(".")) {
            return false;
        }
        return true;
    }


    final void onConfirm() {
        TextItem item = new TextItem();
        // Maps the checked tab to a content type; if none of the three tabs is checked, item.type
        // keeps its default.
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.tab_event:
                item.type = ContentType.EVENT.getValue();
                break;
            case R.id.tab_common:
                item.type = ContentType.COMMON.getValue();
                break;
            case R.id.tab_all:
                item.type = ContentType.ALL.getValue();
                break;
        }

        // The text is lowercased under Chinese locale rules and trimmed before both checks, so "
        // Foo " becomes "foo".
        item.text = mEditText.getText().toString().toLowerCase(Locale.CHINA).trim();

        // The duplicate check runs first, so a duplicate reports errno 0 even if it would also be
        // invalid. A new but invalid keyword reports -1, and a valid new one goes to
        // onKeywordAdded. A null callback silences all three outcomes.
        if (keywords.contains(item)) {
            if (callback != null) {
                callback.onKeywordRejected(0);
            }
        } else {
            if (isValidKeyword(item.text)) {
                if (callback != null) {
                    callback.onKeywordAdded(item);
                }
            } else {
                if (callback != null) {
                    callback.onKeywordRejected(-1);
                }
            }
        }
    }


    public interface KeywordCallback {
        void onKeywordRejected(int errno);

        void onKeywordAdded(TextItem keywordName);
    }
}
