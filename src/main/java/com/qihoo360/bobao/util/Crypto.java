package com.qihoo360.bobao.util;

import java.security.MessageDigest;

/**
 * Digests.
 */
public class Crypto {

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5HexOfString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return ConvertUtils.bytesToHexString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
