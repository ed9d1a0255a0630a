package com.qihoo360.bobao.util;

import android.content.Context;
import android.net.Uri;

/**
 * Uris of the app's assets and resources.
 */
public class AssetUrlUtil {

    public static String getAssetUrl(String name) {
        return "file:///android_asset/" + name;
    }

    public static Uri getDrawableUri(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }
}
