/*
 * Base for fragments shown as a dialog pinned to the bottom of the screen. onCreateDialog builds
 * the dialog with the bottom-dialog theme and uses the subclass's getLayoutId() as its content.
 * onCreateView then sets the dialog window's gravity to bottom before deferring to the base view
 * creation.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.bobao.R;

public abstract class BottomDialogFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_BottomDialog);
        // The content comes straight from the layout id, so a subclass only has to name its
        // layout.
        dialog.setContentView(getLayoutId());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window attributes are read, changed and written back, because setting gravity on the
        // copy alone does not move the window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract int getLayoutId();

}
