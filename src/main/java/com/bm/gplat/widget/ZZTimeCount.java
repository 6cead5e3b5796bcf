/*
 * Drives a countdown button. While time remains, the button is disabled and shows the remaining
 * mm:ss, and the milliseconds are copied into the shared AppSession.timeNum. When time runs out,
 * the button reads "失效" and can be clicked again, while the given layout is disabled.
 */
package com.bm.gplat.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.utils.DialogUtil;

import java.lang.reflect.Field;

public class ZZTimeCount extends CountDownTimer {
	private TextView mBtnGetCode;
	private RelativeLayout relativeLayout_clear;
	private Context mContext;

	public ZZTimeCount(long illisInFuture, long countDownInterval, Context c,
			TextView btnGetCode, RelativeLayout relativeLayout) {
		super(illisInFuture, countDownInterval);
		mContext = c;
		mBtnGetCode = btnGetCode;
		relativeLayout_clear = relativeLayout;
	}

	@Override
	public void onFinish() {
		// 计时完毕时触发
		mBtnGetCode.setText("失效");
		mBtnGetCode.setClickable(true);
		mBtnGetCode.setEnabled(true);
		relativeLayout_clear.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程显示
		mBtnGetCode.setClickable(false);
		mBtnGetCode.setEnabled(false);
		mBtnGetCode.setText(timeParse(millisUntilFinished));
		AppSession.timeNum=millisUntilFinished;
	}

	/**
	 * 将毫秒转化为固定格式时间，例如说00：00（分：秒）
	 */
	public String timeParse(long duration) {
		String time = "";
		long minute = duration / 60000;
		long seconds = duration % 60000;

		// Rounding can reach 60: 59700 ms gives 59.7, which rounds to 60 and is then carried, so
		// the result is "01:00".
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
	public void changeCountdownInterval(long time) {
		try {
			// Sets the superclass's private mMillisInFuture through reflection. A missing field or
			// refused access ends in a toast rather than an exception.
			Class clazz = Class.forName("android.os.CountDownTimer");
			Field field = clazz.getDeclaredField("mMillisInFuture");
			field.setAccessible(true);
			field.set(this, time);
		} catch (Exception e) {
			DialogUtil.showToast(mContext, "反射类android.os.CountDownTimer失败： " + e);
		}
	}
}
