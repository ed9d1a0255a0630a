/*
 * Orders VerticalViewPager item records by ascending position through a subtraction; positions 2
 * and 5 give -3, so 2 sorts first.
 */
package com.qihoo360.bobao.widget;

import java.util.Comparator;

/**
 * Sorts pages by position.
 */
final class PageComparator implements Comparator<VerticalViewPager.ItemInfo> {
    public int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
        return compareByPosition(lhs, rhs);
    }

    public int compareByPosition(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
