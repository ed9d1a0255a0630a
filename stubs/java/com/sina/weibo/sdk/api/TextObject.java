/*
 * Stand-in for the Weibo share SDK (not served): the text part of a Weibo message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
