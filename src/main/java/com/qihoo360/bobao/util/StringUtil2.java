package com.qihoo360.bobao.util;

/** Other name of {@link StringUtil}. */
public class StringUtil2 extends StringUtil {
}
