/*
 * A record of id, signature, package and version that is read from a JSON object and written back
 * to one. A static helper serialises a list of these records to a JSON array string.
 */
package com.qihoo360.accounts.api.auth.p.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CsAuthServer extends Jsonable {

    private static final String TAG = "ACCOUNT.CsAuthServer";
    public int id;
    public String sig;
    public String pkg;
    public String ver;

    public CsAuthServer() {
        // 空
    }

    public CsAuthServer(String sig, String pkg, String ver) {
        this.sig = sig;
        this.pkg = pkg;
        this.ver = ver;
    }

    @Override
    public void from(JSONObject json) {
        if (null != json) {
            // The opt accessors turn missing keys into 0 for id and an empty string for the text
            // fields instead of throwing.
            id = json.optInt("id");
            sig = json.optString("sig");
            pkg = json.optString("pkg");
            ver = json.optString("ver");
        }
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, and the object is returned as far as it was built.
        try {
            json.put("id", id);
            json.put("sig", sig);
            json.put("pkg", pkg);
            json.put("ver", ver);
        } catch (JSONException e) {
        }
        return json;
    }

    public static final String toJson(List servers) {
        JSONArray ja = new JSONArray();
        // Each list element is cast to CsAuthServer, so any other element type throws
        // ClassCastException.
        for (CsAuthServer s : (List<CsAuthServer>) servers) {
            ja.put(s.toJsonObject());
        }
        return ja.toString();
    }

}
