/*
 * Provides string helpers: blank checks, numeric result-code tests, truncation, AES encryption and
 * decryption through AesUtil with a built-in key, a URL prefix, keyword highlighting and price
 * formatting. The encode and decode helpers return "" on null input or on any exception.
 */
package com.bm.gplat.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pelnodor.yugou.util.AesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

public class StringUtil {

	/*
	 * 字符不为空
	 */
	public static boolean isNotEmpty(String str) {

		// Trims first, so a whitespace-only string such as "  " counts as empty.
		if (str != null && !str.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmpty(String str) {

		if (str == null || str.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any code of zero or above passes, while ishaveMess requires above zero. A non-numeric string
	 * makes Integer.valueOf throw NumberFormatException instead of returning false.
	 */
	public static boolean isYes(String str) {
		if (str != null && Integer.valueOf(str) >= 0) {
			return true;
		} else {

			return false;
		}
	}

	public static boolean ishaveMess(String str) {
		if (str != null && Integer.valueOf(str) > 0) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Keeps the first num characters and appends "...", so ("abcdef", 3) gives "abc...". Shorter
	 * strings are returned unchanged, and null gives "".
	 */
	public static String setPoint(String str, int num) {
		String strings = str;
		if (strings != null) {

			if (str.length() > num) {
				strings = strings.substring(0, num);
				strings = strings + "...";

			}

		} else {

			strings = "";
		}
		return strings;
	}

	public static String setText(String str, int num) {
		String strings = str;
		if (strings != null) {

			if (str.length() > num) {
				strings = strings.substring(0, num);

			}

		} else {

			strings = "";
		}
		return strings;
	}

	/**
	 * Decrypts and then URL-decodes as UTF-8.
	 */
	public static String convertString(String encode) {
		String apikey="YOUR_AES_KEY_16B";
		if (encode != null) {
			try {
				return URLDecoder.decode(AesUtil.Decrypt(encode, apikey).toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";

	}

	/**
	 * Returns the AesUtil.Encrypt output with the same key that convertString uses to decrypt.
	 */
	public static String base64Encode(String encode) {
		String apikey="YOUR_AES_KEY_16B";
		if (encode != null) {
			try {
				return AesUtil.Encrypt(encode, apikey);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";

	}

	public static String base64deCode(String encode) {
		String apikey="YOUR_AES_KEY_16B";
		if (encode != null) {
			try {
				return AesUtil.Decrypt(encode, apikey).toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";

	}

	public static boolean isSessuce(String res) {

		if (res != null && res.equals("yes")) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the length is at most bool, so ("abc", 3) gives true.
	 */
	public static Boolean isLong(String num, int bool) {
		if (num != null)
			return num.length() <= bool ? true : false;

		else
			return false;
	}

	public static String setText(String id) {

		return id != null ? ("http://www.shop.example/gpingtai/" + id) : "";
	}

	/**
	 * 关键词变色
	 * 
	 * @param str
	 * @param view
	 */
	public static void setTextColor(String str, TextView view) {

		// tempStr is the unsearched remainder and start is its offset in the full text. For text
		// "abab" with key "ab", the loop colours 0–2, then 2–4, then stops when indexOf returns
		// -1.
		SpannableString sp = new SpannableString(view.getText().toString());
		int index = 0;
		int start = 0;
		String tempStr = view.getText().toString();

		// an empty keyword would match forever
		while (index != -1 && str.length() > 0) {
			int F = 0;
			index = tempStr.indexOf(str);
			if (index != -1) {
				sp.setSpan(new ForegroundColorSpan(0xffff0000), start + index,
						start + index + str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tempStr = tempStr.substring(index + str.length());
			}
			F = index + str.length();
			start = F + start;
		}
		view.setText(sp);
	}

	public static String getDecimalFormat(Float num) {

		String price1;
		if (num == 0) {
			price1 = "0.0";
		} else {
			// The pattern has no required integer digit, so 12.5 gives "12.50" and 0.5 gives
			// ".50".
			DecimalFormat df = new DecimalFormat(".00");
			price1 = df.format(num);
		}

		return price1;

	}

}
