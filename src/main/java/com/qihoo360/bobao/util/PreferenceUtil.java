package com.qihoo360.bobao.util;

/** Other name of {@link PrefUtils}. */
public class PreferenceUtil extends PrefUtils {
}
