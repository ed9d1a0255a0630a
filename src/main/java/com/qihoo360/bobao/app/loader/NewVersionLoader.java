/*
 * Background loader that asks the server whether a newer app version exists. fetch sends the
 * installed version code with type 0. When the reply succeeds and data.is_new_version is true, it
 * fills an UpdateInfo from data.list. NewVersionResult carries the flag and that info back to the
 * caller.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.model.UpdateInfo;

public class NewVersionLoader extends AsyncTaskLoader {

    public NewVersionLoader(Context context) {
        super(context);
    }

    public NewVersionResult fetch() {
        NewVersionResult result = new NewVersionResult();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("version", String.valueOf(AccountUtil.getVersionCode(getContext())));
        params.put("type", "0");
        String url = "http://m.portal.example/appservice/upgrade";
        JSONObject json = HttpClient.getInstance(getContext()).request(url, params);
        if (json != null) {
            result.success = json.getBooleanValue("success");
            if (result.success) {
                UpdateInfo info = new UpdateInfo();
                JSONObject data = json.getJSONObject("data");
                // A missing data object counts as no new version rather than as an error.
                result.isNewVersion = data != null && data.getBooleanValue("is_new_version");
                if (result.isNewVersion) {
                    JSONObject list = data.getJSONObject("list");

                    info.versionName = list.getString("name");
                    info.versionCode = list.getIntValue("version_code");
                    info.downloadUrl = list.getString("path");

                    // The intro text is stored in apkMd5, the field the update dialog shows as its
                    // message.
                    info.apkMd5 = list.getString("intro");
                    // getBooleanValue gives false when is_force_install is absent, which leaves
                    // the update dialog cancelable.
                    info.forceUpdate = list.getBooleanValue("is_force_install");
                    result.info = info;
                }
            }
        }

        // info stays null unless a new version was found; a null reply leaves success at its
        // default.
        return result;
    }

    @Override
    public Object loadInBackground() {
        return fetch();
    }
}
