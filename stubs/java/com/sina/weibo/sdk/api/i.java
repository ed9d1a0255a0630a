/*
 * Stand-in for the Weibo share SDK (not served): a Weibo message, under the SDK's obfuscated name
 * i; DT is its text part, DS its media part.
 */
package com.sina.weibo.sdk.api;

public class i {
    public TextObject DT;
    public WebpageObject DS;
}
