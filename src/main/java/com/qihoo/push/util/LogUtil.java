/*
 * Wraps android.util.Log. Exceptions are printed and logged at warning level, and errors are
 * printed and logged at error level. The message helpers log at debug, warning or error level. The
 * Error overload of logException delegates to logThrowable.
 */
package com.qihoo.push.util;

import android.util.Log;

public class LogUtil {
   public LogUtil() {
   }

   public static void logThrowable(String tag, Error error) {
      error.printStackTrace();
      Log.e(tag, "err: " + error.toString());
   }

   public static void logException(String tag, Error error) {
      logThrowable(tag, error);
   }

   public static void logException(String tag, Exception exception) {
      exception.printStackTrace();
      Log.w(tag, "ex: " + exception.toString());
   }

   public static void logDebug(String tag, String message) {
      Log.d(tag, message);
   }

   public static void logWarn(String tag, String message) {
      Log.w(tag, message);
   }

   public static void logError(String tag, String message) {
      Log.e(tag, message);
   }
}
