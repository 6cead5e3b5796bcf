/*
 * Static helpers for strings: blank checks, numeric result tests, truncation to a length, AES
 * encrypt and decrypt wrappers around AesUtil with one fixed key, a CDN URL prefix, red
 * highlighting of every match in a TextView, and float formatting. Each method stands alone and
 * none keeps state.
 */
package com.pelnodor.yugou.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		// Because of trim, a string of only whitespace counts as empty, so "  " gives false here.
		return str != null && !str.trim().equals("");
	}
	
	public static boolean isEmpty(String str){
		return  str==null ||str.trim().equals("");
	}

	public static boolean isYes(String str) {
		// Integer.valueOf throws NumberFormatException for text that is not a number; "0" counts
		// as yes and "-1" as no.
		if (str != null && Integer.valueOf(str) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isYes(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A missing "result" field gives null and so false.
			String result = jsonObject.getString("result");
			if (result != null && Integer.valueOf(result) >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean ishaveMess(String length) {
		// Unlike isYes, zero is false here: "0" gives false and "3" gives true.
		if (length != null && Integer.valueOf(length) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String setPoint(String text,int strNum){
		if(text !=null){
			String str = text;
			// Keeps the first strNum characters and adds "...", so ("abcdef", 3) gives "abc..."; a
			// string of exactly strNum characters comes back unchanged.
			if(str.length()>strNum){
				String temp = str.substring(0,strNum);
				str = temp+"...";
			}
			return   str;
		}else{
			return "";
		}
		
		
		
	}
	public static String setText(String text,int strNum){
		if(text !=null){
			String str = text;
			// The same cut as setPoint, without the ellipsis.
			if(str.length()>strNum){
				String temp = str.substring(0,strNum);
				str = temp;
			}
			return   str;
		}else{
			return   "";
		}
		
		
		
	}
	/**
	 * AES解密后再URL解码
	 */
	public static String convertString(String parm) {
		String packagename = "";
		if (parm != null) {
			try {
				// Decrypts first, then URL-decodes the result as UTF-8; any exception is printed
				// and "" is returned.
				packagename = URLDecoder.decode(AesUtil.Decrypt(parm, "YOUR_AES_KEY_16B").toString(),"utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packagename;
	}

	/**
	 * AES加密
	 */
	public static String base64Encode(String parm) {
		String packagename = "";
		if (parm != null) {
			try {
				// Any failure leaves the result as the empty string.
				packagename = AesUtil.Encrypt(parm,"YOUR_AES_KEY_16B");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packagename;
	}
	/**
	 * AES解密
	 */
	public static String base64deCode(String parm) {
		String packagename = "";
		if (parm != null) {
			try {
				packagename = AesUtil.Decrypt(parm,"YOUR_AES_KEY_16B").toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packagename;
	}
	public static boolean isSessuce(String stu) {
		if (stu != null && stu.equals("yes")) {
			return true;
		}
		return false;
	}

	public static Boolean isLong(String parm, int strNum) {
		if (parm != null) {
			// True when the length is at most strNum, so ("abc", 3) is true and ("abcd", 3) is
			// false; null gives false.
			if(parm.length()<=strNum){
				return true;
			}
			return false;
		} else {
			return false;
		}

	}

	public static String setText(String stu) {
		if(stu !=null){
			// Puts the fixed CDN base in front of the given path; null gives "".
			return "http://cdn.shop.example/"+stu;
		}
		return "";
	}
	
	 public static  void setTextColor(String key,TextView detail){
	        SpannableString sp=new SpannableString(detail.getText().toString());
	        String string = detail.getText().toString();
	        int end=0;
	        int start =0;
	        int i=0;
	        // string holds the part not yet searched and end holds where that part starts in the
	        // full text. For "abab" with key "ab", the first match at 0 colours 0–2, leaving "ab"
	        // and end 2; the next match colours 2–4, leaving "", and then indexOf returns -1,
	        // which ends the loop.
	        while(i!=-1){
	            i = string.indexOf(key);
	            if(i!=-1){
	            sp.setSpan(new ForegroundColorSpan(Color.RED), end+i,  end+i+key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            start=i+key.length();
	            string = string.substring(start);
	            }
	            end+=i+key.length();
	        }
	        detail.setText(sp);
	    }
	 
	 public static String getDecimalFormat(Float f){
		 String aFloat;
		// Zero is handled apart as "0.0"; other values get exactly two decimals and no forced
		// leading zero, so 3.5 gives "3.50" and 0.5 gives ".50".
		if(f==0.0f){
			aFloat="0.0";
		}else{
			DecimalFormat df = new DecimalFormat(".00");//格式化小数
			aFloat = df.format(f);
		}
		return aFloat;
	 }
}
