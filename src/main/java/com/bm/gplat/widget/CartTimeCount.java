/*
 * Counts down a span and shows the time left as mm:ss in one TextView, copying the remaining
 * milliseconds into the shared AppSession.timeNum on each tick. When time runs out it lowers the
 * shared AppSession.Cart_Num, shows the new count in a second TextView, clears
 * AppSession.Cart_count and records completion for FinishFlag. Nothing happens until the
 * framework's start() is called.
 */
package com.bm.gplat.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.utils.DialogUtil;

import java.lang.reflect.Field;

public class CartTimeCount extends CountDownTimer
{
	private TextView mBtnGetCode;
	private RelativeLayout relativeLayout_clear;
	private TextView imageView_alert;
	private Context mContext;
	private Boolean finishBoolean=false;
	public CartTimeCount(long illisInFuture, long countDownInterval, Context c, TextView btnGetCode,
			RelativeLayout relativeLayout,TextView imageView)
	{
		super(illisInFuture, countDownInterval);
		mContext = c;
		mBtnGetCode = btnGetCode;
		relativeLayout_clear = relativeLayout;
		imageView_alert=imageView;
	}

	@Override
	public void onFinish()
	{
		// 计时完毕时触发
		AppSession.Cart_Num--;
		// Each expiring timer removes exactly one from the shared count before it is displayed.
		imageView_alert.setText(String.valueOf(AppSession.Cart_Num));
		// Nothing in this class resets the flag, so FinishFlag stays true after the first finish.
		finishBoolean=true;
		AppSession.Cart_count=false;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		mBtnGetCode.setText(timeParse(millisUntilFinished));
		AppSession.timeNum=millisUntilFinished;
	}
	public Boolean FinishFlag(){
		return finishBoolean;
	}
	/**
	 * 将毫秒转化为固定格式时间，例如说00：00（分：秒）
	 */
	public String timeParse(long duration) {
		String time = "";
		long minute = duration / 60000;
		long seconds = duration % 60000;

		// For example, 119600 ms splits into 1 minute and 59600 ms, which rounds to 60 seconds, so
		// the carry below yields "02:00".
		long second = Math.round((float) seconds / 1000);
		// 四舍五入到60秒时进位到分钟
		if (second >= 60) {
			minute++;
			second -= 60;
		}

		if (minute < 10) {
			time += "0";
		}
		time += minute + ":";
		if (second < 10) {
			time += "0";
		}
		time += second;
		return time;
	}
	/** 反射改变变量值 */
	public void changeCountdownInterval(long time)
	{
		try
		{
			// Writes the superclass's private mMillisInFuture by reflection, and any failure is
			// shown as a toast instead of being thrown.
			Class clazz = Class.forName("android.os.CountDownTimer");
			Field field = clazz.getDeclaredField("mMillisInFuture");
			field.setAccessible(true);
			field.set(this, time);
		}
		catch (Exception e)
		{
			DialogUtil.showToast(mContext, "反射类android.os.CountDownTimer失败： " + e);
		}
	}
}
