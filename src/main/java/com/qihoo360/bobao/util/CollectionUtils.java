package com.qihoo360.bobao.util;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Collection utils.
 */
public final class CollectionUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Always returns a new mutable list, even for null input. Elements are shared, not copied.
     */
    public static ArrayList copyList(List list) {
        if (isEmpty(list)) {
            return new ArrayList();
        }
        ArrayList result = new ArrayList();
        result.addAll(list);
        return result;
    }

    /**
     * Sort the map by key in dictionary order.
     */
    public static ArrayMap sortedByKey(ArrayMap map) {
        // Returns null, not an empty map, for null or empty input, so callers must check.
        if (map == null || map.size() == 0) {
            return null;
        }
        // All keys must be non-null Strings. Any other key makes the cast or compareTo throw.
        List keys = new ArrayList(map.keySet());
        Collections.sort(keys, new StringComparator());
        int count = keys.size();
        ArrayMap sortedMap = new ArrayMap();
        for (int i = 0; i < count; ++i) {
            String key = (String) keys.get(i);
            sortedMap.put(key, map.get(key));
        }
        return sortedMap;
    }

    /**
     * Returns false for a null or empty array.
     */
    public static boolean containsInt(int[] array, int i) {
        if (array == null || array.length == 0) {
            return false;
        }
        for (int j : array) {
            if (j == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does given list contain given string? It will compare strings case-insensitively when comparing strings.
     *
     * @param strings The string list to check.
     * @param key     The string to check.
     */
    public static boolean containsString(List strings, String key) {
        return containsString(strings, key, true);
    }

    /**
     * Does given list contain given string?
     *
     * @param strings           The string list to check.
     * @param key               The string to check.
     * @param isCaseInsensitive It will compare strings case-insensitively when comparing strings.
     */
    public static boolean containsString(List strings, String key, boolean isCaseInsensitive) {
        if (isEmpty(strings)) {
            return false;
        }
        // Every element must be a non-null String, or the cast or call throws. A null key always
        // gives false.
        for (Object o : strings) {
            String s = (String) o;
            if (isCaseInsensitive ? s.equalsIgnoreCase(key) : s.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the map has an entry with the given key.
     *
     * @param map map.
     * @param key key.
     */
    public static boolean containsKey(Map map, String key) {
        if (isEmpty(map)) {
            return false;
        }
        // A null or empty key gives false without scanning. Each map key must be a non-null
        // String, since equals is called on it.
        if (!TextUtils.isEmpty(key)) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String argKey = (String) entry.getKey();
                if (argKey.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

}
