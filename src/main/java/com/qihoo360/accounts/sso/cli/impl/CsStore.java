/*
 * Persists a list of service packages to a JSON file under the directory from
 * ServiceFileUtils.getPath and reads it back into a caller-supplied map. saveBlackList reduces
 * each cached service entry to an SSOServerInfo holding its package name and that name's hash
 * code, and loadBlackList rebuilds those objects keyed by package name. The two methods share only
 * the file path, and I/O or JSON failures inside their try blocks are swallowed, so callers get no
 * error signal.
 */
package com.qihoo360.accounts.sso.cli.impl;

import android.content.Context;

import com.qihoo360.accounts.base.utils.ServiceFileUtils;
import com.qihoo360.bobao.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsStore {

    private static final String TAG = "ACCOUNT.CsStore";

    private static final String AUTH_FILE = "/qihoo360_accounts_cs_auth.dat";


    /** 从文件中还原缓存 */
    public static final void loadBlackList(Context context, Map map) {

        // A missing file leaves the map exactly as passed in, so a first run with nothing saved is
        // not an error.
        File auth = new File(ServiceFileUtils.getPath(context) + AUTH_FILE);
        if (!auth.exists()) {
            // perform no initialization
            return;
        }

        try {
            FileInputStream fin = new FileInputStream(auth);
            byte[] bytes = new byte[fin.available()];
            fin.read(bytes);
            fin.close();

            // The file is decoded with the platform charset, matching the getBytes call used when
            // saving; entries put before a parse failure stay in the map.
            JSONArray array = new JSONArray(new String(bytes));
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                SSOServerInfo si = SSOServerInfo.fromJsonObject(obj);
                // Duplicate package names overwrite earlier entries, so the last one in the array
                // wins.
                map.put(si.packageName, si);
            }
        } catch (IOException | JSONException e) {
            // ignore
        }
    }

    /** 保存服务组件列表到文件中 */
    public static final void saveBlackList(Context context, ArrayList list) {
        // A null list returns before the file is opened, so the previously saved file is kept.
        if (list == null) {
            // nothing to save
            return;
        }

        List<SSOServerInfo> infoList = new ArrayList<SSOServerInfo>();
        for (int i = 0; i < list.size(); i++) {
            // Each element must be a ServiceInfo whose type is a QihooServiceDescription; any
            // other element throws a ClassCastException that is not caught here.
            RegisteredServicesCache.ServiceInfo info = (RegisteredServicesCache.ServiceInfo) list.get(i);
            SSOServerInfo si = new SSOServerInfo();
            si.packageName = ((QihooServiceDescription) info.type).packageName;
            si.id = ((QihooServiceDescription) info.type).packageName.hashCode();
            infoList.add(si);
        }

        JSONArray array = new JSONArray();
        for (SSOServerInfo info : infoList) {
            JSONObject obj = info.toJsonObject();
            array.put(obj);
        }

        File auth = new File(ServiceFileUtils.getPath(context) + AUTH_FILE);
        FileOutputStream out = null;
        try {
            // Opening the stream truncates the file, so each save replaces the whole previous
            // list.
            out = new FileOutputStream(auth);
            out.write(array.toString().getBytes());
            out.flush();
        } catch (IOException e) {
            // ignore
        } finally {
            IoUtils.close(out);
        }
    }
}
