/*
 * Holds process-wide session and device state in public static mutable fields that any class reads
 * and writes directly, with no locking and no saving to storage. Values therefore last only until
 * the process ends. The boxed Boolean and Integer fields start non-null, so unboxing them is safe
 * until someone assigns null. First_Fragment_Json starts null, so readers must check it.
 */
package com.bm.gplat;

import com.alibaba.fastjson.JSONObject;

public class AppSession {
    public static int Wid = 0;
    public static int Hei = 0;
    public static float Den = 0;
    public static String JSESSIONID = "";
    public static String USER_ID = "";
    public static String password = "";
    public static String username = "";
    public static String persionId = "";
    public static String phone = "";
    public static String USER_IMAGEURL = "";
    public static String USER_PROVINCE = "";
    public static String CUR_PROVINCE = "";
    public static String Brands_Comm_type = "";
    public static Integer Brands_Comm_int = -1;
    public static String Brands_Id = "";
    public static String finish = "";
    public static Boolean is_first_Brand = false;
    public static Boolean is_first = true;
    public static Boolean is_other_login = true;
    public static int Cart_Num = 0;
    public static Boolean Cart_count = false;
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, which is 20 minutes. This field is separate from
     * Constants.timeNum, so changing one leaves the other at its own value.
     */
    public static long timeNum = 20 * 60 * 1000;
    public static String Carttime = "";
    public static Boolean My_Free = false;
    public static Integer News_NUM = 0;
    public static Boolean Is_First_Fragment = true;
    public static double USER_LAT = 0;
    public static double USER_LON = 0;
    public static float USER_RAD = 0;
    public static JSONObject First_Fragment_Json = null;
}
