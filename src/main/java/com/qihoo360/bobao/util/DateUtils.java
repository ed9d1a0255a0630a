package com.qihoo360.bobao.util;

/**
 * The name the list and detail code uses for {@link TimeUtils}, with the one-argument forms it calls.
 */
public class DateUtils extends TimeUtils {

    public static long currentTime() {
        return now();
    }

    /** Parses the server's "yyyy-MM-dd HH:mm:ss"; 0 when it can't. */
    public static long parseTime(String time) {
        return parseDateTime(time);
    }

    /** Parses "yyyy-MM-dd" (a longer time string parses by its date part). */
    public static long parseDate(String date) {
        return parseTime(FORMAT_DATE, date);
    }

    public static String format(long time, String format) {
        return formatTime(time, format);
    }

    public static String formatTime(long time) {
        return formatTime(time, FORMAT_DATE_TIME_MINUTES);
    }

    public static String formatPublishTime(long time) {
        return formatDate(time);
    }

    public static String formatHoldTime(long time) {
        return formatDate(time);
    }

    public static String formatStartTime(long time) {
        return formatDate(time);
    }
}
