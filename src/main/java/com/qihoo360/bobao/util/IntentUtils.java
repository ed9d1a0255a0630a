package com.qihoo360.bobao.util;

/** Other name of {@link IntentUtil}. */
public class IntentUtils extends IntentUtil {
}
