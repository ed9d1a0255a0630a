/*
 * Base class for response models: subclasses parse a JSONObject, and the final from(String) parses
 * the text first, returning false without calling the subclass when the text is not valid JSON.
 */
package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Jsonable {
    private static final String TAG = "ACCOUNT.Jsonable";

    public abstract void from(JSONObject json);

    public final boolean from(String s) {
        JSONObject json = null;
        try {
            json = new JSONObject(s);
        } catch (JSONException e) {
        }
        if (null == json) {
            return false;

        }
        from(json);
        return true;
    }
}
