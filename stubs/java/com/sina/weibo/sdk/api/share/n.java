/*
 * Stand-in for the Weibo share SDK (not served): the request that sends a message, under the
 * SDK's obfuscated name n; DY is the message.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

public class n {
    public String transaction;
    public i DY;
}
