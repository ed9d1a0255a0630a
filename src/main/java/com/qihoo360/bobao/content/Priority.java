/*
 * Maps priority levels between integer values and text labels in both directions; any value or
 * label outside the three known levels becomes UNKNOWN.
 */
package com.qihoo360.bobao.content;

public enum Priority {

    HIGH(3, "higher"),
    MIDDLE(2, "middle"),
    LOW(1, "lower"),
    UNKNOWN(-1, "unknown");

    private String label;
    private int value;

    private Priority(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int intValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, and null or unmatched labels yield -1, e.g. "middle"
     * gives 2 but "Middle" gives -1.
     */
    public static int getIntValue(String priority) {
        if (HIGH.getLabel().equals(priority)) {
            return HIGH.intValue();
        } else if (MIDDLE.getLabel().equals(priority)) {
            return MIDDLE.intValue();
        } else if (LOW.getLabel().equals(priority)) {
            return LOW.intValue();
        } else {
            return UNKNOWN.intValue();
        }
    }

    /**
     * Inverse of getIntValue: 3 gives "higher", while 0 or 4 gives "unknown".
     */
    public static String getStringValue(int value) {
        if (value == HIGH.intValue()) {
            return HIGH.getLabel();
        } else if (value == MIDDLE.intValue()) {
            return MIDDLE.getLabel();
        } else if (value == LOW.intValue()) {
            return LOW.getLabel();
        } else {
            return UNKNOWN.getLabel();
        }
    }

    public String getLabel() {
        return label;
    }
}
