/*
 * Formats and parses times with SimpleDateFormat under Locale.CHINA, creating a new formatter on
 * every call so that no formatter instance is shared. Most formatting methods route through
 * formatTime with one of the FORMAT_ patterns. The day checks build on Android's
 * DateUtils.isToday, so results follow the device's default time zone. formatRelativeTime combines
 * isToday and isYesterday to put a day label before a time of day, or falls back to the full date
 * and time.
 */
package com.qihoo360.bobao.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间和日期相关API，封装了系统时间获取、时间串解析、时间格式化、时长格式化等工具实现，
 * 并对常用的格式提供类常量来方便API调用者使用。
 */
public class TimeUtils {

    public static final String FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.S";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_TIME_MINUTES = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm:ss";
    public static final String FORMAT_FILE_TIME_MILLIS = "yyyyMMdd_HHmmssS";
    public static final String FORMAT_FILE_TIME = "yyyyMMdd_HHmmss";
    public static final String FORMAT_FILE_DATE = "yyyyMMdd";
    public static final String FORMAT_TIME_COMPACT = "HHmmss";
    static final boolean DEBUG = false;

    /**
     * Equals -8 × 3,600,000 = -28,800,000 ms.
     */
    public static final long TIMEZONE_OFFSET_MILLIS = -8 * TimeUnit.HOURS.toMillis(1);

    TimeUtils() {
    }

    /**
     * 根据传入的格式化字符串获取时间戳
     */
    public static long parseTime(String format, String timeString) {
        long result = 0;
        SimpleDateFormat sdf;

        // Empty format or text returns 0, and so does text that fails to parse, because the
        // ParseException is swallowed.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(timeString)) {
            return result;
        }

        try {
            sdf = new SimpleDateFormat(format, Locale.CHINA);
            // parse reads from the start of the text and can succeed without consuming trailing
            // characters.
            Date parse = sdf.parse(timeString);
            result = parse.getTime();

        } catch (ParseException ex) {
        }

        return result;
    }

    /**
     * 根据传入的格式获取时间戳对应的字符串
     */
    public static String formatTime(long timeMills, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(timeMills));
    }

    /**
     * 获取当前时间串
     */
    public static String formatNow(String format) {
        return formatTime(now(), format);
    }

    public static long parseDateTime(String dateTimeString) {
        return parseTime(FORMAT_DATE_TIME, dateTimeString);
    }


    public static long getTimestampSuffix(int startIndex) {
        // Keeps the decimal digits of the current millisecond clock from startIndex on; with a
        // 13-digit value, startIndex 10 keeps the last three digits. A startIndex past the digit
        // count throws StringIndexOutOfBoundsException.
        return Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(startIndex));
    }

    /**
     * 根据毫秒数获取时间字符串
     */
    public static String formatDuration(long durationTimeMills, String formatString) {
        // Hours are not wrapped, while minutes and seconds are taken modulo 60, and the pattern
        // must consume three long values. 3,725,000 ms gives 1, 2 and 5, so "%02d:%02d:%02d"
        // prints "01:02:05", and 100 hours prints "100:00:00".
        return String.format(Locale.CHINA, formatString,
                TimeUnit.MILLISECONDS.toHours(durationTimeMills),
                TimeUnit.MILLISECONDS.toMinutes(durationTimeMills) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(durationTimeMills) % TimeUnit.MINUTES.toSeconds(1));
    }


    public static String getCurrentTime() {
        return formatTime(now(), FORMAT_TIME);
    }


    public static long getTimestampRange(int fromIndex, int toIndex) {
        // Same digit slicing as getTimestampSuffix, but toIndex is an exclusive end.
        return Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(fromIndex, toIndex));
    }

    /**
     * 获取当前时间戳
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前日期串，format： yyyy-MM-dd HH:mm:ss.S
     */
    public static String getNowDateTimeMillis() {
        return formatTime(now(), FORMAT_DATE_TIME_MILLIS);
    }

    /**
     * 获取当前日期串，format： yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDateTime() {
        return formatTime(now(), FORMAT_DATE_TIME);
    }

    /**
     * 获取当前日期串 yyyy-MM-dd
     */
    public static String getNowDate() {
        return formatTime(TimeUtils.now(), FORMAT_DATE);
    }

    /**
     * 判断毫秒数是否为今天
     */
    public static boolean isToday(long timeMills) {
        return DateUtils.isToday(timeMills);
    }

    /**
     * 根据时间戳格式化时间，format yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long timeMills) {
        return formatTime(timeMills, FORMAT_DATE_TIME);
    }

    /**
     * 格式化日期字符串，format： yyyy-MM-dd
     */
    public static String formatDate(long timeMills) {
        return formatTime(timeMills, FORMAT_DATE);
    }

    /**
     * 格式化时间，format：HH:mm:ss
     */
    public static String formatTimeOfDay(long timeMills) {
        return formatTime(timeMills, FORMAT_TIME);
    }

    /**
     * 格式化时长，format：%02d:%02d:%02d
     */
    public static String formatElapsed(long durationTimeMills) {
        return formatDuration(durationTimeMills, "%02d:%02d:%02d");
    }

    /**
     * 判断毫秒数是否为昨天
     */
    public static boolean isYesterday(long timeMills) {
        // Moving the instant one day forward and asking whether that lands on today identifies
        // yesterday.
        long yesterdayTimeMills = timeMills + TimeUnit.DAYS.toMillis(1);
        return DateUtils.isToday(yesterdayTimeMills);
    }

    /**
     * 判断毫秒数是否为本月
     */
    public static boolean isThisMonth(long timeMills) {
        // The month comes from formatting the instant, so it uses the same default time zone as
        // the current calendar.
        int month = Integer.parseInt(formatTime(timeMills, "MM"));
        GregorianCalendar gCal = new GregorianCalendar();

        // Calendar.MONTH 从0开始，而 "MM" 从1开始
        return isThisYear(timeMills) && gCal.get(Calendar.MONTH) + 1 == month;
    }

    /**
     * 判断毫秒数是否为今年
     */
    public static boolean isThisYear(long timeMills) {
        int year = Integer.parseInt(formatTime(timeMills, "yyyy"));
        GregorianCalendar gCal = new GregorianCalendar();

        return gCal.get(Calendar.YEAR) == year;
    }

    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(long timeMills) {
        // Today and yesterday print a day label plus HH:mm:ss; anything else prints the full
        // yyyy-MM-dd HH:mm:ss.
        if (isToday(timeMills)) {
            return "今天 " + formatTime(timeMills, FORMAT_TIME);

        } else {
            if (isYesterday(timeMills)) {
                return "昨天 " + formatTime(timeMills, FORMAT_TIME);

            } else {
                return formatDateTime(timeMills);
            }
        }
    }

}
