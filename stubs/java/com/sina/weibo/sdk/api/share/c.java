/*
 * Stand-in for the Weibo share SDK (not served): the Weibo app's answer, under the SDK's
 * obfuscated name c. errCode 0 success, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api.share;

public class c {
    public int errCode;
}
