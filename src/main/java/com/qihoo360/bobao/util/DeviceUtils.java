package com.qihoo360.bobao.util;

/** Other name of {@link DeviceUtil}. */
public class DeviceUtils extends DeviceUtil {
}
