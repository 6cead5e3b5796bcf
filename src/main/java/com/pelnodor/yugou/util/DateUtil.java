/*
 * Date helpers built on the yyyy-MM-dd HH:mm:ss text form: they parse, reformat and subtract such
 * strings, and the countdowns and relative labels are derived from getLongDifference and getTime.
 * Unparseable input gives 0 for millisecond results and the input unchanged when reformatting.
 */
package com.pelnodor.yugou.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One day in milliseconds, 86,400,000, which still fits in int arithmetic before widening to
	 * long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * 从 start 到 end 的毫秒数（如购物车的截止时间减去当前时间）；时间无法解析时为 0
	 */
	public static long getLongDifference(String start, String end) {
		// A fresh formatter per call, since SimpleDateFormat is not safe to share across threads.
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		try {
			return format.parse(end).getTime() - format.parse(start).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 的日期部分，yyyy-MM-dd
	 */
	public static String setTime(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 到分钟，yyyy-MM-dd HH:mm
	 */
	public static String setTimeDate(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	private static String format(String time, String pattern) {
		// Null yields an empty string, while text that does not parse comes back as given.
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 时间的毫秒值（如倒计时的截止时间）；无法解析时为 0
	 */
	public static long getLong(String time) {
		try {
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 同 getLongDifference
	 */
	public static long getTimeDifferenceLong(String start, String end) {
		return getLongDifference(start, end);
	}

	/**
	 * 距离 time 还有几天（不足一天按一天算，已过为 0 或负数）；时间无法解析时为 0
	 */
	public static long getAvoidTime(String time) {
		long diff = getLongDifference(getTime(), time);
		// Positive differences round up to whole days and the rest truncate toward zero: 1.5 days
		// left gives 2, 1.5 days past gives -1.
		return diff > 0 ? (diff + DAY - 1) / DAY : diff / DAY;
	}

	/**
	 * 消息时间的显示：刚刚、N分钟前、N小时前，一天以上显示日期
	 */
	public static String getDiff(String time) {
		long diff = getLongDifference(time, getTime());
		if (diff < 60 * 1000) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000) {
			return diff / (60 * 1000) + "分钟前";
		} else if (diff < DAY) {
			return diff / (60 * 60 * 1000) + "小时前";
		}
		// A day or older shows the first ten characters, the yyyy-MM-dd part.
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/**
	 * 取货、闪电送的起止时间 HH:mm:ss 到分钟，HH:mm
	 */
	public static String getBeginTimeOrStartTime(String time) {
		return time != null && time.length() > 5 ? time.substring(0, 5) : time;
	}

	/**
	 * 待付款订单的付款截止时间：下单时间后一天，毫秒；时间无法解析时为 0
	 */
	public static long getOrderLong(String createDate) {
		long create = getLong(createDate);
		// Keeps getLong's 0 for unparseable input instead of returning one day past the epoch.
		return create == 0 ? 0 : create + DAY;
	}

	/**
	 * 下单时用的当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getOrderToday() {
		return getTime();
	}

	/**
	 * 未付款订单剩余的付款时间（下单后 20 分钟内）的毫秒数；已过时为 0 或负数
	 */
	public static long getOrederLongDifference(String today, String createDate) {
		// Example: 5 min 30 s after creation gives 1,200,000 - 330,000 = 870,000 ms left.
		return 20 * 60 * 1000 - getLongDifference(createDate, today);
	}

	/**
	 * 未付款订单剩余的付款时间，mm:ss；已过时为 00:00
	 */
	public static String getTimeDifference(String today, String createDate) {
		long left = Math.max(0, getOrederLongDifference(today, createDate)) / 1000;
		// Continuing that example, 870 s formats as 14:30; overdue orders clamp to 00:00.
		return String.format(Locale.CHINA, "%02d:%02d", left / 60, left % 60);
	}

	/**
	 * 免单榜的日期：今天，yyyy-MM-dd
	 */
	public static String setFreeTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 预售上架时间的显示：日期部分
	 */
	public static String getAdvanceTime(String time) {
		return setTime(time);
	}
}
