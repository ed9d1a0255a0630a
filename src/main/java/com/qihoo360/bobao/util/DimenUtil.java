package com.qihoo360.bobao.util;

/** Other name of {@link ConvertUtils}. */
public class DimenUtil extends ConvertUtils {
}
