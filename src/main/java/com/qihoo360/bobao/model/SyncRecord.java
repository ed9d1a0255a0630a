/*
 * Plain record holding id, qid, key and timestamp, with no behaviour.
 */
package com.qihoo360.bobao.model;

public class SyncRecord {
    public int id;
    public String qid;
    public String key;
    public long timestamp;
}
