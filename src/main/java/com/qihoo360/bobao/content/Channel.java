/*
 * Defines the content channels and converts between their enum names, numeric values, page orders,
 * server keys, URL paths and titles. Each lookup is a fixed chain of comparisons that covers its
 * own subset of channels. An unmatched input falls to that method's own default: -1, 0, "", null,
 * "UNKNOWN" or UNKNWON's name.
 */
package com.qihoo360.bobao.content;

import android.text.TextUtils;

/**
 * 频道定义类
 **/
public enum Channel {
	HOME(-1, "首页", 0, "home"),
	INFO(1, "资讯", 1, "news"),
	BUG(8, "漏洞", 2, "vul"),
	JOB(4, "招聘", 3, "introduce"),
	KNOWLEDGE(2, "知识", 4, "learning"),
	ACTIVITY(3, "活动", 5, "activity"),
	CTF(7, "CTF", 6, "ctf"),
	COURSE(5, "课程", 7, "course"),
	/**
	 * Arguments are value, title, order, key; HOME and UNKNWON share value -1, and getName checks
	 * neither, so -1 yields UNKNWON's name.
	 */
	UNKNWON(-1, "UNKNOWN", -1, "unknown");//常量索引&&名称&&排序

	private int value;
	private String mTitle;
	private String key;//用于和服务器端交互的常量
	private int order;//该页索引

	Channel(int value, String title, int order, String key) {
		this.value = value;
		this.mTitle = title;
		this.order = order;
		this.key = key;
	}

	public int intValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Covers six channels, e.g. "vul" gives 2; HOME's and COURSE's keys and any other key give -1.
	 */
	public static int getOrderByKey(String key) {
		if (INFO.getKey().equals(key)) {
			return INFO.getOrder();
		} else if (BUG.getKey().equals(key)) {
			return BUG.getOrder();
		} else if (JOB.getKey().equals(key)) {
			return JOB.getOrder();
		} else if (ACTIVITY.getKey().equals(key)) {
			return ACTIVITY.getOrder();
		} else if (CTF.getKey().equals(key)) {
			return CTF.getOrder();
		} else if (KNOWLEDGE.getKey().equals(key)) {
			return KNOWLEDGE.getOrder();
		} else {
			return -1;
		}
	}

	/**
	 * Returns the same string as each listed channel's key; HOME and unmatched names give "".
	 */
	public static String getPathByName(String name) {
		if (INFO.name().equals(name)) {
			return "news";
		} else if (KNOWLEDGE.name().equals(name)) {
			return "learning";
		} else if (BUG.name().equals(name)) {
			return "vul";
		} else if (JOB.name().equals(name)) {
			return "introduce";
		} else if (CTF.name().equals(name)) {
			return "ctf";
		} else if (ACTIVITY.name().equals(name)) {
			return "activity";
		} else if (COURSE.name().equals(name)) {
			return "course";
		}
		return "";
	}

	/**
	 * Unlike getOrderByKey, an unmatched name gives 0, which is also HOME's order.
	 */
	public static int getOrderByName(String name) {
		if (INFO.name().equals(name)) {
			return INFO.order;
		} else if (KNOWLEDGE.name().equals(name)) {
			return KNOWLEDGE.order;
		} else if (BUG.name().equals(name)) {
			return BUG.order;
		} else if (JOB.name().equals(name)) {
			return JOB.order;
		} else if (CTF.name().equals(name)) {
			return CTF.order;
		} else if (ACTIVITY.name().equals(name)) {
			return ACTIVITY.order;
		} else {
			return 0;
		}
	}

	/**
	 * HOME, COURSE and unknown names all give "".
	 */
	public static String getPluralByName(String name) {
		if (INFO.name().equals(name)) {
			return "new_news";
		} else if (KNOWLEDGE.name().equals(name)) {
			return "learnings";
		} else if (BUG.name().equals(name)) {
			return "vuls";
		} else if (JOB.name().equals(name)) {
			return "introduces";
		} else if (CTF.name().equals(name)) {
			return "ctfs";
		} else if (ACTIVITY.name().equals(name)) {
			return "activities";
		}
		return "";
	}

	/**
	 * Maps a path back to a name; any other path, including null, yields UNKNWON's name rather
	 * than null.
	 */
	public static String getNameByPath(String path) {
		if ("news".equals(path)) {
			return INFO.name();
		} else if ("activity".equals(path)) {
			return ACTIVITY.name();
		} else if ("learning".equals(path)) {
			return KNOWLEDGE.name();
		} else if ("vul".equals(path)) {
			return BUG.name();
		} else if ("introduce".equals(path)) {
			return JOB.name();
		} else if ("ctf".equals(path)) {
			return CTF.name();
		} else if ("course".equals(path)) {
			return COURSE.name();
		} else {
			return UNKNWON.name();
		}
	}

	// 取 url 最后一个 '/' 与 ".html" 之间的部分
	public static String extractPageName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			int slashIndex = url.lastIndexOf('/');
			int htmlIndex = url.lastIndexOf(".html");
			if (htmlIndex > slashIndex) {
				return url.substring(slashIndex + 1, htmlIndex);
			} else {
				return "";
			}
		}
	}

	/**
	 * Needs the portal host string plus a channel path segment, checked in this order, so a URL
	 * containing both "/news" and "/vul" maps to INFO; empty input gives "" while an unmatched URL
	 * gives null.
	 */
	public static String getNameByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else if (url.contains("portal.example") && url.contains("/news")) {
			return INFO.name();
		} else if (url.contains("portal.example") && url.contains("/activity")) {
			return ACTIVITY.name();
		} else if (url.contains("portal.example") && url.contains("/learning")) {
			return KNOWLEDGE.name();
		} else if (url.contains("portal.example") && url.contains("/vul")) {
			return BUG.name();
		} else if (url.contains("portal.example") && url.contains("/introduce")) {
			return JOB.name();
		} else if (url.contains("portal.example") && url.contains("/ctf")) {
			return CTF.name();
		} else {
			return null;
		}
	}

	/**
	 * Only five channels count as supported; HOME, JOB, COURSE and UNKNWON do not.
	 */
	public static boolean isSupported(String channel) {
		return (INFO.name().equals(channel) ||
				KNOWLEDGE.name().equals(channel) ||
				BUG.name().equals(channel) ||
				ACTIVITY.name().equals(channel) ||
				CTF.name().equals(channel));
	}

	/**
	 * Maps a numeric value to a name; values not listed here, including -1, give UNKNWON's name.
	 */
	public static String getName(int channel) {
		if (channel == INFO.intValue()) {
			return INFO.name();
		} else if (channel == BUG.intValue()) {
			return BUG.name();
		} else if (channel == JOB.intValue()) {
			return JOB.name();
		} else if (channel == ACTIVITY.intValue()) {
			return ACTIVITY.name();
		} else if (channel == CTF.intValue()) {
			return CTF.name();
		} else if (channel == COURSE.intValue()) {
			return COURSE.name();
		} else if (channel == KNOWLEDGE.intValue()) {
			return KNOWLEDGE.name();
		} else {
			return UNKNWON.name();
		}
	}

	/**
	 * The argument is compared with order, not value, e.g. 3 gives "introduce"; HOME's and
	 * COURSE's orders and unmatched numbers give "UNKNOWN".
	 */
	public static String getStringValue(int type) {
		if (INFO.getOrder() == type) {
			return INFO.getKey();
		} else if (BUG.getOrder() == type) {
			return BUG.getKey();
		} else if (JOB.getOrder() == type) {
			return JOB.getKey();
		} else if (ACTIVITY.getOrder() == type) {
			return ACTIVITY.getKey();
		} else if (CTF.getOrder() == type) {
			return CTF.getKey();
		} else if (KNOWLEDGE.getOrder() == type) {
			return KNOWLEDGE.getKey();
		} else {
			return "UNKNOWN";
		}
	}

	/**
	 * The same five channels as isSupported; array position does not match their order fields,
	 * e.g. KNOWLEDGE is index 1 but order 4.
	 */
	public static String[] getTitles() {
		return new String[]{
				INFO.mTitle,
				KNOWLEDGE.mTitle,
				BUG.mTitle,
				ACTIVITY.mTitle,
				CTF.mTitle,
		};
	}
}
