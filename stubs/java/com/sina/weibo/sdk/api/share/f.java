/*
 * Stand-in for the Weibo share SDK (not served): the handler types, under the SDK's obfuscated
 * name f; f.b receives the Weibo app's answer.
 */
package com.sina.weibo.sdk.api.share;

public interface f {
    interface b {
        void a(c response);
    }
}
