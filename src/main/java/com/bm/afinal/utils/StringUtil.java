/*
 * Null-tolerant string helpers: blank checks, an exact "yes" test, and cutting a string to a
 * maximum length with or without a "..." suffix. Null input never throws; it yields false, true or
 * an empty string.
 */
package com.bm.afinal.utils;

public class StringUtil {
	
	/**
	 * 判断是不是一个合法的字符串
	 * 
	 * @param str
	 * @return true为合法，否则不合法
	 */
	public static boolean isNotEmpty(String str) {
		// trim() strips leading and trailing characters up to U+0020, so "   " counts as empty
		// here; isEmpty below always returns the exact opposite.
		if (null != str && !str.trim().equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * 判断是不是一个空
	 * 
	 * @param str
	 * @return true为空，否则不是空
	 */
	public static boolean isEmpty(String str) {
		if (null == str || str.trim().equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * 判断判否是"yes"
	 * 
	 * @param str
	 * @return true为yes,否则不是
	 */
	public static boolean isYes(String str) {
		// The comparison is case-sensitive, so "Yes" or "YES" returns false.
		if (null != str && str.equals("yes"))
			return true;

		return false;
	}
	
	/**
	 * set text point num
	 */
	public static String setPoint(String str,int strNum) {
		String temp = "";
		if (str != null) {
			// Example: ("abcdef", 3) gives "abc...", six characters long; a string no longer than
			// strNum is returned unchanged. A negative strNum makes substring throw
			// StringIndexOutOfBoundsException, even for "".
			if (str.length() > strNum) {
				temp = str.substring(0, strNum);
				temp += "...";
				str = temp;
			}
		} else {
			str = "";
		}
		return str;
	}
	
	/**
	 * set text 
	 */
	public static String setText(String str,int strNum) {
		String temp = "";
		if (str != null) {
			if (str.length() > strNum) {
				temp = str.substring(0, strNum);
				str = temp;
			}
		} else {
			str = "";
		}
		return str;
	}
}
