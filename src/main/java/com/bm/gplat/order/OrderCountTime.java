/*
 * Counts down and on each tick writes the time left as mm:ss into the given TextView. When the
 * count ends it decrements AppSession.Cart_Num, clears AppSession.Cart_count and sets a flag that
 * FinishFlag reports.
 */
package com.bm.gplat.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.gplat.AppSession;
import com.bm.gplat.utils.DialogUtil;

import java.lang.reflect.Field;

/**
 * 
 * 描述：订单计时器
 */
public class OrderCountTime extends CountDownTimer {

	private Context mContext;
	private TextView mBtnGetCode;
	/**
	 * Stays false after cancel(), because CountDownTimer does not call onFinish when cancelled.
	 */
	private Boolean finishBoolean = false;
	private RelativeLayout relativeLayout_clear;
	private TextView imageView_alert;
	public OrderCountTime(long millisInFuture, long countDownInterval, Context context, TextView btnGetCode,RelativeLayout relativeLayout_clear) {
		super(millisInFuture, countDownInterval);
		this.mContext = context;
		this.mBtnGetCode = btnGetCode;
		this.relativeLayout_clear=relativeLayout_clear;
	}

	@Override
	public void onFinish() {
		AppSession.Cart_Num--;
		finishBoolean = true;
		AppSession.Cart_count=false;
	}
	

	@Override
	public void onTick(long millisUntilFinished) {
		mBtnGetCode.setText(timeParse(millisUntilFinished));
	}

	public Boolean FinishFlag() {
		return finishBoolean;
	}
	
	/**
	 * Whole minutes plus seconds rounded from the rest: 125400 ms gives minute 2 and 5400 ms,
	 * rounded to 5 s, so "02:05"; each part is zero-padded below 10.
	 */
	public String timeParse(long duration) {
		String time = "";
		long minute = duration / 60000 ;
	    long seconds = duration % 60000 ;
	    long second = Math.round((float)seconds/1000) ;

	    if( minute < 10 ){
	        time += "0";
	    }
	    time += minute +":";
	    if( second < 10 ){
	        time += "0";
	    }
	    time += second ;
	    return time ;
	}
	/**
	 * Despite its name, this rewrites the parent's private total duration by reflection, not the
	 * tick interval; a failure only shows a toast.
	 */
	public void changeCountdownInterval(long time) {
		try {
	        Class clazz=null;//通过这个Class的实例就可以动态访问对应的类的内部成员了.

	        clazz=Class.forName("android.os.CountDownTimer");
	        Field mMillisInFuture = clazz.getDeclaredField("mMillisInFuture");
	        mMillisInFuture.setAccessible(true); 
	        mMillisInFuture.set(this, time);
	        
	    } catch (Exception e){
			DialogUtil.showToast(mContext, "反射类android.os.CountDownTimer失败： " + e);
		}
	}
}
