package com.qihoo360.bobao.app.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.bobao.R;

/**
 * Wraps every screen that extends it in a sliding layout, so dragging the content aside closes the
 * activity. A dark shade behind the content fades as the slide goes on.
 */
public class SlidingCloseActivity extends BaseActivity implements SlidingLayout.OnSlideListener {

    /**
     * Starting opacity of the shade, which onPanelSlide scales down toward 0.
     */
    private static final float FADE_ALPHA = 0.5f;
    private SlidingLayout slidingLayout;
    private ImageView shadeView;

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with no parent, so it gets the full-size parameters from the next
        // overload instead of any parent-based ones.
        setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        // Both shorter overloads end here, so every content view gets the sliding wrapper.
        setContentView(view, new SlidingPaneLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // A new layout and shade are built on each call. The shade is added before the content, so
        // it sits underneath it in child order.
        slidingLayout = new SlidingLayout(this);
        shadeView = new ImageView(this);
        shadeView.setBackgroundResource(android.R.color.background_dark);
        shadeView.setAlpha(FADE_ALPHA);
        slidingLayout.addView(shadeView);
        slidingLayout.addView(view);
        // A transparent fade colour means only the shade view darkens the area behind the sliding
        // content.
        slidingLayout.setSliderFadeColor(getColor(R.color.transparent));
        slidingLayout.setOnSlideListener(this);
        super.setContentView(slidingLayout, params);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPanelSlide(View view, float slideOffset) {
        // Fades linearly with the slide offset: 0 gives 0.5, 0.5 gives 0.25, 1 gives 0.
        shadeView.setAlpha(FADE_ALPHA - slideOffset * FADE_ALPHA);
    }

    @Override
    public void onPanelOpened(View view) {
        // The panel opening means the content was slid fully aside, and that closes the screen.
        finish();
    }

    @Override
    public void onPanelClosed(View view) {

    }


}
