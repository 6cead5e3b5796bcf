/*
 * Regex checks for mobile numbers and email addresses; null input is false.
 */
package com.pelnodor.yugou.util;

import java.util.regex.Pattern;

public class VerifyUtil {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isValidEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
