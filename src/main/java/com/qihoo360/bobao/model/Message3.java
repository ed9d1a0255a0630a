/*
 * Plain holder for a system message, with title settable but not readable here, and content and
 * timestamp readable and settable.
 */
package com.qihoo360.bobao.model;

/**
 * A system message: title, content and time (ms).
 */
public class Message3 {
    private String title;
    private String content;
    private long timestamp;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
