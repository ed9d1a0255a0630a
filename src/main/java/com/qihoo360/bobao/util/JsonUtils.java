/*
 * Reads org.json data without throwing. The parse helpers return null on bad input, and the typed
 * getters return fixed defaults when a value is missing or malformed: -1 for int and long, 0 from
 * getDouble, -1 from getDoubleAt, false for booleans. The typed getters fetch the raw value
 * through getValue or getValueAt, turn it into text with FileUtils.valueOf, then parse that text
 * and swallow any exception. parseJsonMap converts a whole document into plain HashMap and
 * ArrayList trees through the mutually recursive toMap, toList and unwrap.
 */
package com.qihoo360.bobao.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    final static boolean DEBUG = false;

    private JsonUtils() {
    }

    /**
     * Malformed JSON yields null instead of an exception.
     */
    public static JSONObject parseJsonObject(final String jsonString) {
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (final JSONException e) {
            json = null;
        }
        return json;
    }

    /**
     * Null input returns null without parsing. {"a":[1,{"b":true}]} becomes a HashMap {a=[1,
     * {b=true}]} whose nested array is an ArrayList and whose nested object is a HashMap.
     */
    public static Map parseJsonMap(final String jsonString) {
        Map json = null;
        if (jsonString != null) {
            try {
                json = toMap(new JSONObject(jsonString));
            } catch (final JSONException e) {
                json = null;
            }
        }
        return json;
    }

    /**
     * A null array gives null, not an empty list. Elements are unwrapped one by one, so nested
     * arrays and objects recurse.
     */
    private static List toList(final JSONArray array) throws JSONException {
        List result = null;
        if (array != null) {
            result = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                final Object obj = array.get(i);
                if (obj != null) {
                    result.add(unwrap(obj));
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map toMap(final JSONObject json) throws JSONException {
        Map map = null;
        if (json != null) {
            map = new HashMap();
            final Iterator keys = json.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                final Object obj = json.opt(key);
                if (obj != null) {
                    map.put(key, unwrap(obj));
                }

            }
        }
        return map;
    }

    /**
     * Only String, Boolean and Number pass through. JSONObject.NULL becomes null,
     * so [1, 2.5, null, "a"] maps to [1, 2.5, null, "a"].
     */
    private static Object unwrap(Object o) throws JSONException {
        Object obj = null;
        if (o != null) {
            if (o instanceof JSONArray)
                obj = toList((JSONArray) o);
            else if (o instanceof JSONObject)
                obj = toMap((JSONObject) o);
            else if (o instanceof String || o instanceof Boolean || o instanceof Number)
                obj = o;
        }
        return obj;
    }

    /**
     * A null json counts as not having the key.
     */
    public static boolean hasKey(final JSONObject json, final String key) {
        boolean containsKey = false;
        if (json != null && json.has(key)) {
            containsKey = true;
        }
        return containsKey;
    }

    /**
     * Every failure gives -1: null json, missing field, text that Integer cannot parse such as
     * "12.5", or a value past int range. A stored -1 therefore looks the same as a failure.
     */
    public static int getInt(final JSONObject json, final String field) {
        int value = -1;
        try {
            value = Integer.valueOf(FileUtils.valueOf(getValue(json, field)));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Same rules as getInt with long range, so -1 is again both a value and the failure signal.
     */
    public static long getLong(JSONObject json, String field) {
        long value = -1;
        try {
            value = Long.valueOf(FileUtils.valueOf(getValue(json, field)));

        } catch (Exception e) {

        }
        return value;
    }

    /**
     * The default here is 0, while getDoubleAt defaults to -1.
     */
    public static double getDouble(final JSONObject json, final String field) {
        double value = 0;
        try {
            value = Double.valueOf(FileUtils.valueOf(getValue(json, field)));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * No parsing happens here. The result is whatever FileUtils.valueOf gives for the raw value,
     * including the null returned by getValue for a missing field.
     */
    public static String getString(final JSONObject json, final String field) {
        return FileUtils.valueOf(getValue(json, field));
    }

    /**
     * parseBoolean is true only for "true" in any letter case, so "1" or "yes" gives false.
     */
    public static boolean getBoolean(final JSONObject json, final String field) {
        boolean value = false;
        try {
            value = Boolean.parseBoolean(FileUtils.valueOf(getValue(json, field)));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Never returns null. A null json, a missing field or a non-array value all yield a new empty
     * JSONArray, so callers can iterate directly.
     */
    public static JSONArray getJsonArray(final JSONObject json, final String field) {
        JSONArray arr;
        if (json != null && json.has(field)) {
            try {
                arr = json.getJSONArray(field);
            } catch (final JSONException e) {
                arr = new JSONArray();
            }
        } else {
            arr = new JSONArray();
        }
        return arr;
    }

    /**
     * Unlike getJsonObjectAt, a missing or non-object field gives null, not an empty object.
     */
    public static JSONObject getJsonObject(final JSONObject json, String field) {
        JSONObject jsonObject = null;
        if (json != null && json.has(field)) {
            try {
                jsonObject = json.getJSONObject(field);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    /**
     * Null or empty arrays, out-of-range indexes and values getInt cannot convert all give -1.
     */
    public static int getIntAt(JSONArray array, int index) {
        int value = -1;
        if (array != null && array.length() > 0) {
            try {
                value = array.getInt(index);
            } catch (JSONException e) {
                value = -1;
            }
        }
        return value;
    }

    /**
     * The default is -1, not 0 as in getDouble.
     */
    public static double getDoubleAt(JSONArray array, int index, String field) {
        double value = -1;
        try {
            value = Double.valueOf(FileUtils.valueOf(getValueAt(array, index, field)));
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean getBooleanAt(JSONArray array, int index, String field) {
        boolean value = false;
        try {
            value = Boolean.parseBoolean(FileUtils.valueOf(getValueAt(array, index, field)));
        } catch (Exception e) {
        }
        return value;
    }

    public static int getIntegerAt(JSONArray array, int index, String field) {
        int value = -1;
        try {
            value = Integer.valueOf(FileUtils.valueOf(getValueAt(array, index, field)));
        } catch (Exception e) {
        }
        return value;
    }

    public static long getLongAt(JSONArray array, int index, String field) {
        long value = -1;
        try {
            value = Long.valueOf(FileUtils.valueOf(getValueAt(array, index, field)));
        } catch (Exception e) {
        }
        return value;
    }

    public static String getStringAt(JSONArray array, int index, String field) {
        return FileUtils.valueOf(getValueAt(array, index, field));
    }

    /**
     * Falls back to a new empty JSONObject for a null or empty array, a bad index or a non-object
     * element. getValueAt then finds no field and returns null.
     */
    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        if (array != null && array.length() > 0) {
            try {
                return array.getJSONObject(index);
            } catch (JSONException e) {
            }
        }
        return new JSONObject();
    }

    public static Object getValueAt(JSONArray array, int index, String field) {
        return getValue(getJsonObjectAt(array, index), field);
    }

    /**
     * Returns null when json is null or the field is absent. Otherwise the raw stored object is
     * returned for the callers above to convert.
     */
    public static Object getValue(JSONObject json, String field) {
        if (json != null && json.has(field)) {

            try {
                return json.get(field);
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
