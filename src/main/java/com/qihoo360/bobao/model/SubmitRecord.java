/*
 * Plain record of a submission: qid, kind, content, creation time and reply.
 */
package com.qihoo360.bobao.model;

public class SubmitRecord {
    public String qid;
    public int kind;
    public String content;
    public long createTime;
    public String reply;
}
