package com.qihoo360.bobao.util;

/** Other name of {@link BitmapUtils}. */
public class AvatarUtil extends BitmapUtils {
}
