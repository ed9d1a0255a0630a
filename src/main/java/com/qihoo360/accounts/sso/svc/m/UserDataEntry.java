/*
 * One user-data key/value pair with a timestamp, identified by its key alone. compareTo orders
 * distinct keys by ascending timestamp, which lets the account's priority queue evict the oldest
 * entry first. toJSONObject and the JSON constructor round-trip all three fields.
 */
package com.qihoo360.accounts.sso.svc.m;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataEntry implements Comparable<UserDataEntry> {
    public String mKey;
    public String mValue;
    public long mTimestamp;

    public UserDataEntry(String key, String value) {
        super();
        mKey = key;
        mValue = value;
        // New entries take the current time, so a fresh write sorts after every older one.
        mTimestamp = System.currentTimeMillis();
    }

    public UserDataEntry(JSONObject jo) {
        super();

        if (null != jo) {
            // Missing fields read as an empty string or zero rather than failing.
            mKey = jo.optString("key");
            mValue = jo.optString("value");
            mTimestamp = jo.optLong("timestamp");
        } else {
            throw new RuntimeException("Invalid Parameter - JSONObject is null!");
        }
    }

    @Override
    public int compareTo(UserDataEntry another) {
        // Equal keys compare as 0 before timestamps are considered; a null argument sorts this
        // entry after it.
        if (null != another) {
            // entries with the same key compare as equal
            if (mKey.equals(another.mKey)) {
                return 0;
            }

            if (mTimestamp > another.mTimestamp) {
                return 1;
            } else if (mTimestamp < another.mTimestamp) {
                return -1;
            }

            return 0;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (null != o) {
            if (o instanceof UserDataEntry) {
                UserDataEntry jue = (UserDataEntry) o;
                // Equality is by key only, matching hashCode, and a bare String key also matches.
                // This lets contains and remove in the queue find an entry by key whatever its
                // value or timestamp.
                return mKey.equals(jue.mKey);
            } else if (o instanceof String) {
                String key = (String) o;
                return mKey.equals(key);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mKey.hashCode();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jjo = new JSONObject();
        jjo.put("key", mKey);
        jjo.put("value", mValue);
        jjo.put("timestamp", mTimestamp);
        return jjo;
    }

    @Override
    public String toString() {
        return mKey + "/" + mValue;
    }

    /**
     * An entry held in a priority queue must be removed before this call and re-offered after it,
     * as getUserData does.
     */
    public void updateTimestamp() {
        mTimestamp = System.currentTimeMillis();
    }

}
