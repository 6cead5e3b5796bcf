/*
 * Keeps one shared progress dialog, toast and alert builder in static fields, so screens can show
 * a loading spinner, short messages and simple alerts.
 */
package com.pelnodor.yugou.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtil {

    private static ProgressDialog dialog;
    private static Toast toast;
    private static AlertDialog.Builder alert;

    public static void showLoading(Context context) {
        // Only one progress dialog is tracked, so a visible earlier one is dismissed first rather
        // than left open with no reference.
        if (null != dialog && dialog.isShowing()) {
            dismissLoading();
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("等待");
        dialog.setMessage("加载中");
        dialog.setIndeterminate(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showLoading(Context context, String title, String message) {
        if (null != dialog && dialog.isShowing()) {
            dismissLoading();
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden, so extra calls have no
        // effect.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public static void showToast(Context context, String text) {
        // The toast is created once with the first context and then reused, so quick repeated
        // calls replace its text instead of queuing several toasts.
        if (null == toast) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void alertShow(Context context, String title, String message,
                                 DialogInterface.OnClickListener ok) {
        // A null title or message is left out, and without an ok listener the dialog has no
        // button.
        alert = new AlertDialog.Builder(context);
        if (title != null) {
            alert.setTitle(title);
        }
        if (message != null) {
            alert.setMessage(message);
        }
        if (ok != null) {
            alert.setPositiveButton("确定", ok);
        }
        alert.show();
    }
}
