/*
 * Background task that inserts one click record, built by StatManager.reportStat, into the
 * database without checking the result of the insert.
 */
package com.qihoo360.bobao.admin;

import android.os.AsyncTask;

import com.qihoo360.bobao.database.DatabaseHelper;
import com.qihoo360.bobao.model.SubmitRecord;

/**
 * 异步保存数据到 DB 中
 */
class SaveRecordTask extends AsyncTask<SubmitRecord, Void, Void> {

    final StatManager statManager;

    SaveRecordTask(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    protected Void doInBackground(SubmitRecord... params) {
        // Only the first record is written; this runs off the main thread.
        DatabaseHelper.getInstance(statManager.mContext).insertClickEvent(params[0]);
        return null;
    }
}
