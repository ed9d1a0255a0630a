package com.qihoo360.bobao.util;

/** The name Logger and JsonUtils use for the string members of {@link FileUtils}. */
public class StringUtils extends FileUtils {
}
