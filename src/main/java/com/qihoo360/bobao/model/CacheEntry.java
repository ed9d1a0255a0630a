package com.qihoo360.bobao.model;

/**
 * Plain holder of a cache key with its qid, timestamp and id; it has no behavior of its own.
 */
public class CacheEntry {
    public String key;
    public String qid;
    public long timestamp;
    public int id;
}
