/*
 * Turns second and millisecond timestamps into display text and parses text back into Dates. Every
 * formatting path ends in getStringFromTime, which makes a fresh SimpleDateFormat in the device's
 * default time zone and locale. The relative forms compare against the current clock:
 * getStandardDate measures elapsed milliseconds, while getDescriptionTimeFromTimestamp counts
 * calendar days through getGapCount.
 */
package com.bc.xcdx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化。服务器的时间戳单位为秒
 */
public class TimeUtil {
	/** 未给格式时使用 **/
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
	/**
	 * Millisecond spans are stored as long, so products like 30 * DAY do not overflow int.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 秒时间戳文字按格式显示，格式为 null 时用 yyyy-MM-dd HH:mm
	 */
	public static String getStrTime(String seconds, String pattern) {
		// parseLong throws NumberFormatException on null or non-numeric text, and only getStrDate
		// catches it; "60" becomes 60000 ms.
		return getFormatTimeFromTimestamp(Long.parseLong(seconds) * 1000L, pattern);
	}

	/**
	 * 秒时间戳文字显示为 yyyy-MM-dd，不是数字时为空串
	 */
	public static String getStrDate(String seconds) {
		try {
			return getStrTime(seconds, "yyyy-MM-dd");
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 毫秒时间戳按格式显示
	 */
	public static String getFormatTimeFromTimestamp(long millis, String pattern) {
		return getStringFromTime(new Date(millis), pattern);
	}

	/**
	 * 秒时间戳按 yyyy-MM-dd HH:mm 显示
	 */
	public static String getFormatTimeFromTimestamp(int seconds) {
		// Multiplying by 1000L widens to long first; an int product would overflow for any value
		// above about 2.1 million seconds.
		return getFormatTimeFromTimestamp(seconds * 1000L, null);
	}

	public static String getFormatedDateTime(String pattern, long millis) {
		return getFormatTimeFromTimestamp(millis, pattern);
	}

	public static String getStringFromTime(Date date, String pattern) {
		// Building a formatter per call means no SimpleDateFormat state is shared between threads.
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
	}

	public static String getCurrentTime(String pattern) {
		return getStringFromTime(new Date(), pattern);
	}

	/**
	 * 按格式解析，格式为 null 时用 yyyy-MM-dd HH:mm；解析不了时为 null
	 */
	public static Date getTimeFromString(String time, String pattern) {
		try {
			// Only ParseException is turned into null; other exceptions still reach the caller.
			return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 两个日期相隔的天数（按日历日，不计时分秒）
	 */
	public static int getGapCount(Date from, Date to) {
		// Math.round absorbs 23- or 25-hour days around daylight-saving changes, for example 47
		// hours / 24 = 1.96 rounds to 2; the result is negative when to is before from.
		return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) DAY);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Zeroing the clock fields in the default time zone makes any two moments on the same
		// local day equal.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 秒时间戳显示为距今多久：刚刚、N分钟前、N小时前、N天前，30 天以上显示日期
	 */
	public static String getStandardDate(int seconds) {
		// A 90-minute gap is not under HOUR but is under DAY, and integer division gives 1小时前; a
		// timestamp in the future gives a negative diff and shows 刚刚.
		long diff = System.currentTimeMillis() - seconds * 1000L;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return getFormatTimeFromTimestamp(seconds * 1000L, "yyyy-MM-dd");
	}

	/**
	 * 秒时间戳显示为：今天 HH:mm、昨天 HH:mm、今年 MM-dd HH:mm，更早 yyyy-MM-dd
	 */
	public static String getDescriptionTimeFromTimestamp(int seconds) {
		long millis = seconds * 1000L;
		Date date = new Date(millis);
		// Counts calendar days, not elapsed time: a post at 23:50 viewed at 00:10 gives 1 and
		// shows 昨天 after only 20 minutes.
		int days = getGapCount(date, new Date());
		if (days == 0) {
			return getStringFromTime(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + getStringFromTime(date, "HH:mm");
		} else if (getStringFromTime(date, "yyyy").equals(getCurrentTime("yyyy"))) {
			return getStringFromTime(date, "MM-dd HH:mm");
		}
		return getStringFromTime(date, "yyyy-MM-dd");
	}
}
