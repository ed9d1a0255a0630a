package com.qihoo360.bobao.app.activity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;

/** The sliding panel that SlidingCloseActivity wraps its content in. */
class SlidingLayout extends SlidingPaneLayout {

    interface OnSlideListener extends PanelSlideListener {
    }

    SlidingLayout(Context context) {
        super(context);
    }

    void setOnSlideListener(OnSlideListener listener) {
        setPanelSlideListener(listener);
    }
}
