/*
 * Plain holder of a notification's id, title, intro, ticker text and the PendingIntent kept as
 * contentIntent.
 */
package com.qihoo360.bobao.model;

import android.app.PendingIntent;

public class NotificationInfo {
    public int id;
    public String title;
    public String intro;
    public String ticker;
    public PendingIntent contentIntent;
}
