/*
 * Process-wide singleton that collects usage statistics and hands them to background tasks for
 * database storage. Page timing works in two steps: recordStartTime stores the open time for each
 * Article in a shared map, and reportDownload later starts SaveInfoTask, which reads that entry
 * and clears it. Click statistics go through reportStat, which builds a record immediately and
 * saves it with SaveRecordTask.
 */
package com.qihoo360.bobao.admin;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.SubmitRecord;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.DeviceUtil;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.Collections;
import java.util.Map;

/**
 * 数据统计类, 通过该类统计数据
 */
public class StatManager {

    /**
     * Package-visible so that the save tasks can reach the database and the account manager with
     * it.
     */
    Context mContext;

    private static StatManager instance;

    /**
     * 用来记录页面的时间
     * key: info
     * value: startTime
     */
    Map startTimes;

    private StatManager(Context context) {
        mContext = context;
    }

    public static StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager(context);
        }
        return instance;
    }

    /**
     * 记录页面打开的时间
     */
    public void recordStartTime(Article info) {
        long startTime = System.currentTimeMillis();

        // 初始化
        if (startTimes == null) {
            // Synchronized because SaveInfoTask reads and removes entries on a background thread
            // while callers add them from another thread.
            startTimes = Collections.synchronizedMap(new ArrayMap());
        }

        // 设置打开时间
        startTimes.put(info, startTime);
    }

    /**
     * 上报页面打开/关闭事件数据, 将目标页面的信息异步保存到数据库中.
     */
    public void reportDownload(Article info) {
        // Nothing has ever been recorded, so there is no start time to pair with, and the report
        // is dropped.
        if (startTimes == null) {
            return;
        }

        new SaveInfoTask(this).execute(info);
    }

    /**
     * 将点击数据异步保存到 DB.
     *
     * @param kind  消息类型
     * @param reply 回复
     */
    public void reportStat(int kind, String reply) {

        // 当前登录的时候需要获取当前登录用户
        UserProfile user = AccountManager.getInstance(mContext).getUser();
        String author = "";
        if (user == null) {
            author = "";
        } else {
            author = user.qid;
        }

        // 保存页面信息到 DB
        SubmitRecord data = new SubmitRecord();
        data.kind = kind;
        data.qid = author;
        data.content = DeviceUtil.getDeviceInfo(mContext);
        data.createTime = TimeUtils.now();
        // An empty reply is stored when the caller has none, as reportStatSimple does.
        data.reply = reply;

        new SaveRecordTask(this).execute(data);
    }

    /**
     * 发送一个没有回复/结果的上报任务.
     *
     * @param kind 消息类型
     */
    public void reportStatSimple(int kind) {
        reportStat(kind, "");
    }
}
