/*
 * Plain mutable holder for an activity's type, title, content, start and end times and qid.
 */
package com.qihoo360.bobao.model;

public class ActivityInfo {
    public int type;
    public String title;
    public String content;
    public long startTime;
    public long endTime;
    public String qid;
}
