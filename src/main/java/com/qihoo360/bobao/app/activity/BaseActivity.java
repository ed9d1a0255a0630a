package com.qihoo360.bobao.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.qihoo360.bobao.app.helper.ViewSkinHelper;

/**
 * Base of the app's activities: click wiring to {@link #onClick}, loaders, status bar and
 * opening a fragment page in SingleFragmentActivity.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public void setClickListeners(View... views) {
        ViewSkinHelper.getInstance().setOnClickListeners(this, views);
    }

    public void setOnClickListeners(View... views) {
        setClickListeners(views);
    }

    public void restartLoader2(int id, Bundle args, LoaderManager.LoaderCallbacks callback) {
        getSupportLoaderManager().restartLoader(id, args, callback);
    }

    public void addLoader(int id, Bundle args, LoaderManager.LoaderCallbacks callback) {
        getSupportLoaderManager().restartLoader(id, args, callback);
    }

    /** Opens the fragment class the intent names in SingleFragmentActivity. */
    public void startPage(Intent intent) {
        ViewSkinHelper.getInstance().startSingleFragment(this, intent);
    }

    public void setStatusBarColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }

    /** The drawable tinted white, for icons on the coloured toolbar. */
    public Drawable getTintedDrawable(int resId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, resId).mutate());
        DrawableCompat.setTint(drawable, Color.WHITE);
        return drawable;
    }

    /** The toolbar's Up arrow, which the pages show, closes the page. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFullScreen(boolean fullScreen) {
        ViewSkinHelper.getInstance().setFullScreenFlag(this, fullScreen);
    }
}
