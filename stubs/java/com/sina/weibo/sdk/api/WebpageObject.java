/*
 * Stand-in for the Weibo share SDK (not served): a web page in a Weibo message. DJ, DH and DO are
 * the SDK's own (obfuscated) names of the id, the page URL and the default text.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String DJ;
    public String title;
    public String description;
    public String DH;
    public String DO;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
