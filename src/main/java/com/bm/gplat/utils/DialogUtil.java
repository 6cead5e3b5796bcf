/*
 * Provides static prompt helpers that share one progress dialog, one toast and one alert builder
 * across the app. showLoading replaces any dialog that is showing, so dismissLoading always acts
 * on the most recent one. showToast reuses the first Toast it creates, so a new message replaces
 * the current text instead of queuing behind it.
 */
package com.bm.gplat.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 
 * 提示类
 * 
 */
public class DialogUtil {

	private static ProgressDialog dialog;
	private static Toast toast;
	private static AlertDialog.Builder alert;

	/**
	 * 
	 * 显示LOADDING
	 * 
	 */
	public static void showLoading(Context context) {

		// Closes the previous dialog first, because the static field is overwritten next and the
		// old dialog could otherwise never be dismissed.
		if (dialog != null && dialog.isShowing())
			dismissLoading();

		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("等待");
		dialog.setMessage("加载中");
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 
	 * 显示LOADDING
	 * 
	 */
	public static void showLoading(Context context, String title, String msg) {

		if (dialog != null && dialog.isShowing())
			dismissLoading();

		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIndeterminate(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * 
	 * 隐藏LOADDING
	 * 
	 */
	public static void dismissLoading() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * 
	 * 吐丝
	 * 
	 */
	public static void showToast(Context context, String msg) {
		// The Toast is created with the first caller's context. Later calls only change its text
		// and duration.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * 带一个完成者的提示框
	 * 
	 */
	public static void alertShow(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {

		alert = new AlertDialog.Builder(context);
		// A null title or message is skipped. Without a listener, no confirm button is added.
		if (title != null)
			alert.setTitle(title);
		if (message != null)
			alert.setMessage(message);
		if (listener != null)
			alert.setPositiveButton("确定", listener);
		alert.show();
	}
}
