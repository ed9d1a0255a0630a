package com.qihoo360.accounts.base.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoStreamUtils {

    /** Closes the stream if there is one, ignoring errors. */
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
