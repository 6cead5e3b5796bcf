/*
 * Keeps a static list of live activities so the app can close all of them, or close all but one
 * and then open the login screen.
 */
package com.pelnodor.yugou.util;

import android.app.Activity;
import android.content.Intent;

import com.pelnodor.yugou.ui.loginregister.LoginActivity;

import java.util.ArrayList;

public class ActivityUtil {

    private static ArrayList<Activity> arr = new ArrayList<>();

    public static void addActivity(Activity activity) {
        arr.add(activity);
    }

    public static void removeActivity(Activity activity) {
        arr.remove(activity);
    }

    public static void finishAll() {
        if (arr != null) {
            // Always finishes the head of the list, so the loop ends only once removeActivity
            // takes finished entries out.
            while (arr.size() > 0) {
                arr.get(0).finish();
            }
        }
    }

    public static void finishBeforeLogin() {
        while (arr.size() > 1) {
            arr.get(0).finish();
        }
        // Needs at least one registered activity; the last one is the context for launching login
        // and then finishes itself.
        Activity activity = arr.get(0);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
