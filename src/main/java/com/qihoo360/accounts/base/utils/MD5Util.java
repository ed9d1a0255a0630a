package com.qihoo360.accounts.base.utils;

import com.qihoo360.bobao.util.Crypto;

public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public static String getMD5code(String s) {
        return Crypto.md5HexOfString(s);
    }
}
