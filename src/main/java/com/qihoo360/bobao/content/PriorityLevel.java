/*
 * Priority levels pairing an integer value with a text label; the two static methods convert
 * between them, sending anything unmatched to UNKNOWN's -1 or "unknown".
 */
package com.qihoo360.bobao.content;

/**
 * 优先级
 */
public enum PriorityLevel {
	HIGH(3, "higher"),
	MIDDLE(2, "middle"),
	LOW(1, "lower"),
	UNKNOWN(-1, "unknown");

	private int value;
	private String label;

	PriorityLevel(int value, String label) {
		this.value = value;
		this.label = label;
	}

	/**
	 * Matching is exact and case-sensitive, e.g. "middle" gives 2; null gives -1.
	 */
	public static int getIntValue(String key) {
		if (HIGH.getLabel().equals(key)) {
			return HIGH.intValue();
		} else if (MIDDLE.getLabel().equals(key)) {
			return MIDDLE.intValue();
		} else if (LOW.getLabel().equals(key)) {
			return LOW.intValue();
		} else {
			return UNKNOWN.intValue();
		}
	}

	public static String getStringValue(int key) {
		if (key == HIGH.intValue()) {
			return HIGH.getLabel();
		} else if (key == MIDDLE.intValue()) {
			return MIDDLE.getLabel();
		} else if (key == LOW.intValue()) {
			return LOW.getLabel();
		} else {
			return UNKNOWN.getLabel();
		}
	}

	public String getLabel() {
		return label;
	}

	public int intValue() {
		return value;
	}
}
