/*
 * Reads and writes string values in the private shared-preferences file qhpush_session_info.
 * putSessionValue commits synchronously, so the value is stored when it returns. getSessionValue
 * returns defaultValue when the key is absent.
 */
package com.qihoo.push.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public class SessionPrefs {
   private static final String SESSION_PREF_NAME = "qhpush_session_info";
   private static String TAG = "QPreference";

   public SessionPrefs() {
   }

   public static void putSessionValue(Context context, String key, String value) {
      Editor editor = context.getSharedPreferences(SESSION_PREF_NAME, Context.MODE_PRIVATE).edit();
      editor.putString(key, value).commit();
   }

   public static String getSessionValue(Context context, String key, String defaultValue) {
      return context.getSharedPreferences(SESSION_PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
   }
}
