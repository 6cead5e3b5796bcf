/*
 * Serializable sortable entry holding a display name, a key string, and the sortLetters value that
 * PinyinComparator orders by.
 */
package com.bm.gplat.utils.sortlist;

import java.io.Serializable;

public class SortModel implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
