/*
 * Shows a countdown to a set end time inside a DigitalClock view and rewrites its text once per
 * second. Attaching to a window starts a ticker that reposts itself. Each tick computes the
 * remaining whole seconds from endTime and formats them through dealTime according to the shared
 * static type. It tells the ClockListener when five minutes remain and when zero is reached, and
 * for type 4 it also pushes the split fields to the updateDate callback. Detaching stops the
 * ticker and unregisters a settings observer that keeps mFormat matched to the 12/24-hour setting.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

	Calendar mCalendar;

	private FormatChangeObserver mFormatChangeObserver;
	private boolean mObserverRegistered = false;

	private Runnable mTicker;
	private Handler mHandler;

	private boolean mTickerStopped = false;

	/**
	 * Absolute end time in epoch milliseconds, compared with System.currentTimeMillis; while it is
	 * 0 the remaining time is negative, so the text stays at 00:00:00 and no listener call is
	 * made.
	 */
	private long endTime = 0;

	private static final String m12 = "h:mm aa";
	private static final String m24 = "k:mm";

	private String mFormat;
	private ClockListener mClockListener;
	/**
	 * Static, so setType on any instance changes the format used by every clock and by the static
	 * dealTime.
	 */
	private static int type = 1;

	private updateDate updateDate;

	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		// Registered at construction with descendants included; mObserverRegistered lets
		// onAttachedToWindow register it again after a detach has removed it.
		mFormatChangeObserver = new FormatChangeObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		mObserverRegistered = true;

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		// Cleared so that a view attached again after onDetachedFromWindow starts ticking.
		mTickerStopped = false;
		super.onAttachedToWindow();
		if (!mObserverRegistered) {
			getContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, mFormatChangeObserver);
			mObserverRegistered = true;
			setFormat();
		}
		mHandler = new Handler();

		mTicker = new Runnable() {

			@Override
			public void run() {
				if (mTickerStopped)
					return;
					long currentTime = System.currentTimeMillis();
					// Whole-second comparison, so it fires only in the tick whose second is 300 s
					// before the end, e.g. endTime 1,000,000 ms fires when currentTime/1000 is
					// 700; a listener must be set by then.
					if (currentTime / 1000 == endTime / 1000 - 5 * 60) {
						mClockListener.remainFiveMinutes();
					}
					
					// Division truncates, so any remaining 1 to 999 ms gives 0 and the end branch
					// runs within the final second.
					long distanceTime = (endTime - currentTime) / 1000;
					if( type == 4 && updateDate != null){
						updateDate.update(dealTimes(distanceTime));
					}
					// At zero, onDetachedFromWindow sets mTickerStopped, so the post below queues
					// one more run that returns at once; timeEnd is reported from this tick only.
					if (distanceTime == 0) {
						CustomDigitalClock.this.setText("00:00:00");
						onDetachedFromWindow();
						// 计时结束后调用
						mClockListener.timeEnd();
					} else if( distanceTime < 0 ){
						// Past the end, zeros are shown on every tick without calling timeEnd.
						CustomDigitalClock.this.setText("00:00:00");
					} else {
						CustomDigitalClock.this.setText(dealTime(distanceTime));
					}
				invalidate();
				long now = SystemClock.uptimeMillis();
				// Aligns the next tick to the next whole second of uptime, e.g. now 12345 gives
				// 12345 + 655 = 13000.
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);

			}
		};
		// First tick runs synchronously, so the text is set as soon as the view is attached.
		mTicker.run();
	}

	/**
	 * 按当前type将剩余秒数格式化为显示文本
	 *
	 * @param time 剩余秒数
	 */
	public static String dealTime(long time) {
		StringBuffer returnString = new StringBuffer();
		// Splits seconds into days, hours, minutes and seconds, e.g. 90061 gives 1 day and a
		// remainder of 3661, which is 1 h, 1 min and 1 s, and type 1 shows "1天01时01分01秒".
		long day = time / (24 * 60 * 60);
		long hours = (time % (24 * 60 * 60)) / (60 * 60);
		long minutes = (time % (24 * 60 * 60)) % (60 * 60) / 60;
		long second = (time % (24 * 60 * 60)) % (60 * 60) % 60;

		String dayStr = String.valueOf(day);
		String hoursStr = timeStrFormat(String.valueOf(hours));
		String minutesStr = timeStrFormat(String.valueOf(minutes));
		String secondStr = timeStrFormat(String.valueOf(second));

		// A type outside 1 to 7 appends nothing and returns an empty string; type 2 shows only
		// minutes and seconds and drops days and hours.
		switch (type) {
			case 1:
				returnString.append(day).append("天").append(hoursStr).append("时")
						.append(minutesStr).append("分").append(secondStr).append("秒");
				break;
			case 2:
				returnString.append("请在").append(minutesStr).append("分").append(secondStr).append("秒内完成支付,逾期订单将自动取消");
				break;
			case 3:
				returnString.append(day).append("天").append(hoursStr).append(":")
						.append(minutesStr).append(":").append(secondStr).append("后结束");
				break;
			case 4:
				returnString.append(secondStr).append("");
				break;
			case 5:
				returnString.append(hoursStr);
				break;
			case 6:
				returnString.append(minutesStr);
				break;
			case 7:
				returnString.append(secondStr);
				break;
		}
		return returnString.toString();
	}

	public static String[] dealTimes(long time) {
		StringBuffer returnString = new StringBuffer();
		long day = time / (24 * 60 * 60);
		long hours = (time % (24 * 60 * 60)) / (60 * 60);
		long minutes = (time % (24 * 60 * 60)) % (60 * 60) / 60;
		long second = (time % (24 * 60 * 60)) % (60 * 60) % 60;

		String dayStr = String.valueOf(day);
		String hoursStr = timeStrFormat(String.valueOf(hours));
		String minutesStr = timeStrFormat(String.valueOf(minutes));
		String secondStr = timeStrFormat(String.valueOf(second));
		// Same split as dealTime, returned as [day, hh, mm, ss] with day unpadded, e.g. 90061
		// gives ["1","01","01","01"].
		return new String[]{dayStr, hoursStr, minutesStr, secondStr};
	}

	private static String timeStrFormat(String timeStr) {
		// Only one-character strings are padded, so "7" becomes "07" while "12" is returned
		// unchanged.
		switch (timeStr.length()) {
			case 1:
				timeStr = "0" + timeStr;
				break;
		}
		return timeStr;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mTickerStopped = true;
		if (mObserverRegistered) {
			getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
			mObserverRegistered = false;
		}
	}

	/**
	 * 设置或更新倒计时时间
	 *
	 * @param endtime 结束时间
	 */
	public void setEndTime(long endtime) {
		endTime = endtime;
	}

	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	private class FormatChangeObserver extends ContentObserver {

		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public void setClockListener(ClockListener clockListener) {
		this.mClockListener = clockListener;
	}

	public interface ClockListener {
		public void timeEnd();

		public void remainFiveMinutes();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CustomDigitalClock.updateDate getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(CustomDigitalClock.updateDate updateDate) {
		this.updateDate = updateDate;
	}

	public interface updateDate{
		public void update(String[] timeStrs);
	}
}
