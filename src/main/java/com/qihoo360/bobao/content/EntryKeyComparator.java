package com.qihoo360.bobao.content;

import java.util.Comparator;
import java.util.Map;

/**
 * 将 Map 的 Entry 依据 Key 进行排序
 */
public class EntryKeyComparator implements Comparator {

	/**
	 * 该方法依据 entry 的 key 进行按字母顺序排序
	 * 返回负数时表示 a 小于 b
	 */
	public int compareKeys(Map.Entry a, Map.Entry b) {
		String keyA = (String) a.getKey();
		String keyB = (String) b.getKey();
		// Keys must be non-null Strings; order is by UTF-16 code unit, so "B" sorts before "a".
		return keyA.compareTo(keyB);
	}

	@Override
	public int compare(Object a, Object b) {
		return compareKeys((Map.Entry) a, (Map.Entry) b);
	}
}
