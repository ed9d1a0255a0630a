/*
 * Orders strings by String.compareTo, giving CollectionUtils.sortedByKey its key order.
 */
package com.qihoo360.bobao.util;

import java.util.Comparator;

/**
 * String comparator.
 */
final class StringComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
