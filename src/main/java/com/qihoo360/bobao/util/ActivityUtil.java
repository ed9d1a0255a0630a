package com.qihoo360.bobao.util;

/** Other name of {@link ActionUtils}. */
public class ActivityUtil extends ActionUtils {
}
