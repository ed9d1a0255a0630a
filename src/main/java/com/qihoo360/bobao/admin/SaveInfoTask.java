/*
 * Background task that turns one Article visit into a page-event row. It pairs the start time that
 * StatManager recorded for the article with the current time as the end time, adds the logged-in
 * user's id and the device info, and inserts the row. It shares StatManager's startTimes map,
 * reading the article's entry and removing it only after a successful insert.
 */
package com.qihoo360.bobao.admin;

import android.os.AsyncTask;

import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.database.DatabaseHelper;
import com.qihoo360.bobao.model.ActivityInfo;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.DeviceUtil;
import com.qihoo360.bobao.util.TimeUtils;

/**
 * 异步保存数据到 DB中, 该任务需要主 info 参数
 */
class SaveInfoTask extends AsyncTask<Article, Void, Void> {

    final StatManager statManager;

    SaveInfoTask(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    protected Void doInBackground(Article... params) {
        // 当前登录的时候需要获取当前登录用户
        UserProfile user = AccountManager.getInstance(statManager.mContext).getUser();
        // A visit with no logged-in user is saved with an empty author id.
        String author = "";
        if (user == null) {
            author = "";
        } else {
            author = user.qid;
        }

        // Only the first argument is used; StatManager.reportDownload passes exactly one article.
        Article info = params[0];

        if (info != null) {
            // 保存页面信息到 DB
            ActivityInfo data = new ActivityInfo();
            data.title = info.id;
            // The stored type is the category's order number, not its name.
            data.type = Channel.getOrderByName(info.category); // type 改为对应相应的分类
            data.qid = author;
            data.content = DeviceUtil.getDeviceInfo(statManager.mContext);
            // Looks up the time that recordStartTime stored under this same Article key.
            data.startTime = (Long) statManager.startTimes.get(info);
            data.endTime = TimeUtils.now();

            boolean ok = DatabaseHelper.getInstance(statManager.mContext).insertPageEvent(data);

            // 只有当保存成功后才删除时间信息
            if (ok) {
                // Keeping the entry after a failed insert lets a later report for the same article
                // retry with the original start time.
                statManager.startTimes.remove(info);
            }
        }

        return null;
    }
}
