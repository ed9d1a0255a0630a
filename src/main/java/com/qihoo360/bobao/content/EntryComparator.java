/*
 * Orders map entries by the natural order of their String keys.
 */
package com.qihoo360.bobao.content;

import java.util.Comparator;
import java.util.Map;

public class EntryComparator implements Comparator {

    public int compareKeys(Map.Entry o, Map.Entry o2) {
        // Non-String keys throw ClassCastException, and a null key throws NullPointerException.
        String s = (String) o.getKey();
        String s2 = (String) o2.getKey();
        return s.compareTo(s2);
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareKeys((Map.Entry) o, (Map.Entry) o2);
    }
}
