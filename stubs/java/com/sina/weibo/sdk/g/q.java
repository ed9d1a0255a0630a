/*
 * Stand-in for the Weibo SDK's utility class (not served), under its obfuscated name q: ka makes
 * a unique id for a message object.
 */
package com.sina.weibo.sdk.g;

import java.util.UUID;

public class q {
    public static String ka() {
        return UUID.randomUUID().toString();
    }
}
