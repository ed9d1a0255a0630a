package com.qihoo360.bobao.util;

/** Other name of {@link DateUtils}. */
public class DateUtil extends DateUtils {
}
