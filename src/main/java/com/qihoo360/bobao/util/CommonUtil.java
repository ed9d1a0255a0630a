package com.qihoo360.bobao.util;

/** Other name of {@link ClipboardUtil}. */
public class CommonUtil extends ClipboardUtil {
}
