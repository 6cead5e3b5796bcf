/*
 * Keeps a static list of open activities that callers register and unregister. finishAll removes
 * and finishes every entry. finishBeforeLogin finishes all but the most recently added activity,
 * which then opens the login screen and finishes itself.
 */
package com.bm.gplat.utils;

import android.app.Activity;
import android.content.Intent;

import com.bm.gplat.login.LoginActivity;

import java.util.ArrayList;

public class ActivityUtil {

    private static ArrayList<Activity> arr = new ArrayList<Activity>();

    /**
     * 添加Activity
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        arr.add(activity);
    }

    /**
     * 删除Activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        arr.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        if (arr != null) {
            while (arr.size() > 0) {
                Activity activity = arr.remove(0);
                activity.finish();
            }
        }

    }

    /**
     * Requires at least one registered activity; arr.get(0) throws on an empty list. The last
     * activity stays in the list after it finishes.
     */
    public static void finishBeforeLogin() {
        while (arr.size() > 1) {
            Activity activity = arr.remove(0);
            activity.finish();
        }
        Activity activity = arr.get(0);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
