/*
 * Builds and launches intents. The fragment helpers retarget the caller's intent at the
 * single-fragment host activity and name the fragment class in an extra, and the other methods
 * start the phone's dialer, SMS, mail, browser and downloads screens.
 */
package com.qihoo360.bobao.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo360.bobao.app.activity.SingleFragmentActivity;

/**
 * Intents for the app's own pages and for the phone's dialer, SMS, mail, browser and downloads.
 */
public class ActionUtils {

    /** Points the intent at SingleFragmentActivity showing the given fragment class. */
    public static Intent putFragment(Context context, Class<?> fragment, Intent intent) {
        // setClass replaces any component the intent already had, while extras the caller put on
        // it stay, so arguments travel alongside the class name.
        intent.setClass(context, SingleFragmentActivity.class);
        // getName gives the binary name; for example, a nested fragment class appears as
        // Outer$Inner.
        return intent.putExtra("fragment_classname", fragment.getName());
    }

    /**
     * Same result as putFragment, as is createFragmentIntent.
     */
    public static Intent buildFragmentIntent(Context context, Class<?> fragment, Intent intent) {
        return putFragment(context, fragment, intent);
    }

    public static Intent createFragmentIntent(Context context, Class<?> fragment, Intent intent) {
        return putFragment(context, fragment, intent);
    }

    public static void call(Context context, String tel) {
        // ACTION_DIAL only fills in the dialer, and the user still presses call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void sendSms(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel)));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void openBrowser(Context context, String url) {
        // When no app handles the uri, startActivity throws ActivityNotFoundException, and nothing
        // here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showDownloads(Context context) {
        // NEW_TASK lets this start from a context that isn't an activity.
        context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
