package com.qihoo360.bobao.widget;

import android.content.Context;

/** Other name of {@link VRecyclerView}. */
public class VerticalRecyclerView extends VRecyclerView {
    public VerticalRecyclerView(Context context) {
        super(context);
    }
}
