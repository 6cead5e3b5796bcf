/*
 * Holds app-wide mutable state in public static fields that any code can read or write: screen
 * size and density, session and login details, brand and cart flags, location results and layout
 * heights. None of these fields is synchronized or saved, so they return to their defaults when
 * the process restarts. The user id is the exception, because setUserId also writes it to
 * preferences.
 */
package com.pelnodor.yugou;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.pelnodor.yugou.util.PreferencesUtil;

import java.util.List;

public class AppSession {

	public static int Wid = 0;
	public static int Hei = 0;
	public static float Den = 0.0f;
	public static String JSESSIONID = "";
	/**
	 * Only setUserId writes this field, and getUserId never reads it, so it just mirrors the last
	 * id set in this process.
	 */
	private static String USER_ID = "";
	public static String username = "";
	public static String password = "";
	public static String persionId = "";
	public static String phone = "";
	public static String USER_IMAGEURL = "";// 用户头像
	public static String USER_PROVINCE = "";// 用户所在省份
	public static String CUR_PROVINCE = "";// 用户当前所在省份
	public static String Brands_Comm_type = "";
	public static Integer Brands_Comm_int = -1;
	public static String Brands_Id = "";
	public static String finish = "";
	public static Boolean is_first_Brand = false;
	public static Boolean is_first = true;
	public static Boolean is_other_login = true;// 是否第三方登录------
	public static int Cart_Num = 0;
	public static Boolean Cart_count = false;
	// 时间长
	public static long timeNum = 1200000;
	// 时间
	public static String Carttime = "";
	// 是否包邮
	public static Boolean My_Free = false;
	public static Integer News_NUM = 0;
	// true,如果跳转到首页的资讯模块
	public static Boolean Is_First_Fragment = false;
	public static JSONObject First_Fragment_Json = null;
	public static JSONObject IncomeJson = null;
	public static int oldItem = 0;
	public static int newItem = 0;
	public static int GoView = 0;
	public static AMapLocation aMapLocation = null;
	public static double USER_LAT = 0;
	public static double USER_LON = 0;
	public static float USER_RAD = 0;
	public static String invateCode = null;
	public static List<Integer> orderIdList = null;
	public static int height = 0;
	public static String urlHeader = null;
	public static int updateHeight = 0;
	public static boolean openXlog = true;
	
	/**
	 * Writes the id to memory and to preferences under the "userid" key, so it can be read back
	 * after the app restarts.
	 */
	public static void setUserId(Context ctx, String userId) {
		USER_ID = userId;
		PreferencesUtil.setPreferences(ctx, "userid", userId);
	}

	/**
	 * Reads the saved "userid" preference rather than the in-memory field, so it returns the
	 * stored id even before setUserId runs in this process.
	 */
	public static String getUserId(Context ctx) {
		return PreferencesUtil.getStringPreferences(ctx, "userid");
	}

}
