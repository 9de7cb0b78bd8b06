/*
 * Formats, parses, compares and steps dates held as strings, mostly in the yyyy-MM-dd HH:mm:ss,
 * yyyy-MM-dd and yyyy-MM patterns. Every method builds its own SimpleDateFormat or Calendar in the
 * default time zone and locale, so calls share no state. Month numbers passed to or returned by
 * the int-based helpers are Calendar's zero-based indexes, which is why getToday can pass
 * getNowMonth straight into formatDate. Parse failures print a stack trace and are not thrown.
 * Depending on the method, the caller gets null, an empty string, false or the input unchanged.
 */
package com.tordalia.app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能： 格式化时间字符串
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * Patterns for the string-based methods; FORMAT_DATA_TIME_2 also supplies the separator that
	 * formatMonth(String) removes.
	 */
	public static final String FORMAT_DATA_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_DATA_TIME_2 = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_DATA = "yyyy-MM-dd";
	public static final String FORMAT_TIME = "HH:mm:ss";
	public static final String FORMAT_DATA_TIME_1 = "MM-dd HH:mm";
	public static final String FORMAT_DATA_Time_3 = "MM月dd日HH点";
	
	public TimeUtils() {
	}

	/**
	 * 获取当前时间字符串
	 * 
	 * @param fort
	 *            eg TimeUtils.FORMAT_DATA_TIME_2
	 * @return String
	 */
	public static String getNowTime(String fort) {
		SimpleDateFormat format = new SimpleDateFormat(fort);
		String date = format.format(new Date());
		return date;
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 *            2014-12-30 can de used
	 * @param fort
	 *            TimeUtils.FORMAT_DATA_TIME
	 * @return
	 */
	@SuppressWarnings("unused")
	public static Date formatTimeToDate(String date, String fort) {
		SimpleDateFormat formatter = new SimpleDateFormat(fort);
		Date nowDate = null;
		try {
			// Leaves nowDate null when the text does not match fort; parsing reads only a leading
			// match, so trailing text after a valid value is ignored.
			nowDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nowDate;
	}

	/**
	 * 按指定格式重新格式化时间字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String formatTime(String str, String format) {
		// Null or empty input is returned as is.
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			// Parsing and formatting with the same pattern normalizes the text: lenient parsing
			// rolls out-of-range fields over, e.g. day 32 of a 31-day month becomes the first of
			// the next month.
			Date date = sdf.parse(str);
			return sdf.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * 格式化时间 年月日 时分秒
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 * @return
	 */
	public static String formatTime(int year, int month, int day, int hour, int min) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		// month is Calendar's zero-based index (0 for January), and seconds are forced to 0.
		c.set(year, month, day, hour, min, 0);
		return sdf.format(c.getTime());
	}

	/**
	 * 功能： 比较时间大小
	 * 
	 * @param date1
	 * @param date2
	 * @return true date1 > date2 false othres
	 */
	public static boolean compareTime(String date1, String date2, int type) {
		// type 0 compares whole days; any other value compares only year and month.
		if (type == 0) {
			return compareTime(date1, date2, TimeUtils.FORMAT_DATA);
		}
		return compareTime(date1, date2, "yyyy-MM");
	}

	/**
	 * 功能： 比较时间大小
	 * 
	 * @param date1
	 * @param date2
	 * @param format
	 *            FORMAT_DATA
	 * @return true date1 > date2 false othres
	 */
	public static boolean compareTime(String date1, String date2, String format) {
		// True only when date1 is strictly later; equal values, a null argument or a parse failure
		// all give false.
		if (date1 != null && date2 != null) {
			date1 = date1.trim();
			date2 = date2.trim();
			SimpleDateFormat df = new SimpleDateFormat(format);
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = df.parse(date1);
				d2 = df.parse(date2);
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			long time1 = d1.getTime();
			long time2 = d2.getTime();
			boolean flag = time1 > time2;
			return flag;
		}
		return false;
	}

	/**
	 * 格式化 年月
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatMonth(int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar c = Calendar.getInstance();
		// day still matters because Calendar is lenient: month index 1 with day 31 rolls over into
		// March.
		c.set(year, month, day);
		return sdf.format(c.getTime());
	}

	/**
	 * 当前年份
	 * 
	 * @return
	 */
	public static int getNowYear() {
		// 初始化Calendar对象为当前时间
		Calendar currentTime = Calendar.getInstance();
		int year = currentTime.get(Calendar.YEAR);
		return year;
	}

	/**
	 * 当前月份
	 * 
	 * @return
	 */
	public static int getNowMonth() {
		Calendar currentTime = Calendar.getInstance();
		// Zero-based: January is 0.
		int month = currentTime.get(Calendar.MONTH);
		return month;
	}

	public static int getNowDay() {
		Calendar currentTime = Calendar.getInstance();
		int day = currentTime.get(Calendar.DATE);
		return day;
	}

	public static int getNowHour() {
		Calendar currentTime = Calendar.getInstance();
		int hour = currentTime.get(Calendar.HOUR_OF_DAY);
		return hour;
	}

	public static int getNowMin() {
		Calendar currentTime = Calendar.getInstance();
		int minute = currentTime.get(Calendar.MINUTE);
		return minute;
	}

	/**
	 * 获取当前时间字符串
	 * 
	 * @return 2015-01-01
	 */
	public static String getToday() {
		return formatDate(getNowYear(), getNowMonth(), getNowDay());
	}

	/**
	 * 格式化日期，(年月日)
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatDate(int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		return sdf.format(c.getTime());
	}

	/**
	 * 格式化日期，(年月日 时分)
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String formatTime1(int year, int month, int day, int hour, int min) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, min, 0);
		return sdf.format(c.getTime());
	}

	/**
	 * 日期格式化为 yyyy-MM-dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate(String time) {
		// Only the empty string returns early; unparsable text comes back unchanged after the
		// stack trace.
		if ("".equals(time)) {
			return time;
		}
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			time = sDateFormat.format(sDateFormat.parse(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * @param time
	 *            格式为 yyyy-mm
	 * @return
	 */
	public static String formatMonth(String time) {
		if ("".equals(time)) {
			return time;
		}
		if ("".equals(time)) {
			return time;
		}

		String result = "";
		// Index 4 of FORMAT_DATA_TIME_2 is '-', so the first dash is dropped and a yyyy-MM value
		// becomes yyyyMM; text with no dash gives index -1, and substring throws
		// StringIndexOutOfBoundsException.
		int index = time.indexOf(TimeUtils.FORMAT_DATA_TIME_2.substring(4, 5));
		result = time.substring(0, index) + time.substring(index + 1);

		return result;
	}

	/**
	 * 根据传入的 天数 格式化 日期
	 * 
	 * @param preDay
	 * @return
	 */
	public static String afterFormatDate(int preDay) {
		Date catDate = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The 24L makes the product a long, so large day counts do not overflow int; a negative
		// preDay moves back, and each day counts as exactly 86,400,000 ms.
		return sDateFormat.format(new Date(catDate.getTime() + preDay * 24L * 60 * 60 * 1000));
	}

	public static Date formateDateTime(String dateStr) {
		// Returns null when dateStr does not match yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat formatter = new SimpleDateFormat(TimeUtils.FORMAT_DATA_TIME);
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date formateDateTime2(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat(TimeUtils.FORMAT_DATA_TIME_2);
		Date date = null;
		try {
			// Any Exception is caught here, so any failure to parse yields null.
			date = formatter.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 格式化 月日 时分
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param min
	 * @return
	 */
	public static String formatTimeMinute2(int year, int month, int day, int hour, int min) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		Calendar c = Calendar.getInstance();
		// Seconds keep the current clock value, which the MM/dd HH:mm pattern does not show.
		c.set(year, month, day, hour, min);
		return sdf.format(c.getTime());
	}

	/**
	 * 计算两个时间的时间差, 结束时间-开始时间 , 格式为:??天?小时?分钟
	 * 
	 * @param endDate
	 *            yyyy-MM-dd HH:mm:ss
	 * @param nowDate
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String timeGap(String endDate, String nowDate) {

		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = ft.parse(endDate);
			d2 = ft.parse(nowDate);

			// 毫秒ms
			long endTime = d1.getTime() / 1000;
			long nowTime = d2.getTime() / 1000;
			// 秒s
			endTime = endTime - endTime % 60;
			nowTime = nowTime - nowTime % 60;

			long diff = endTime - nowTime;

			// For a gap of 90,060 s: day = 1, hour = 3,660 / 3,600 = 1, minute = (90,060 % 3,600)
			// / 60 = 1, giving 1天1小时1分钟; zero parts are skipped, and a truncated gap of zero or
			// less yields an empty string.
			long day = diff / (24 * 60 * 60);
			long hour = (diff % (24 * 60 * 60)) / 3600;
			long minute = (diff % 3600) / 60;
			StringBuffer sb = new StringBuffer("");

			if (day > 0) {
				sb.append(day + "天");
			}
			if (hour > 0) {
				sb.append(hour + "小时");
			}
			if (minute > 0) {
				sb.append(minute + "分钟");
			}
			return sb.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when either string fails to parse.
		return null;
	}

	/**
	 * 当前时间与传入时间进行比较 得到时间差显示 若时间过30天 到年为单位 例如 ，XX分钟 小于60分钟 单位是分钟 XX小时 小于24
	 * 单位是小时 XX天 小于30天 单位为 天 X个月 小于12月 单位为 月 X年 单位为 年
	 * 
	 * @param nowDate
	 *            系统当前时间
	 * @param updateDate
	 *            陈旧时间
	 * @return
	 */
	public static String timeGap2(String nowDate, String updateDate) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = ft.parse(updateDate);
			d2 = ft.parse(nowDate);

			// 毫秒ms
			long updateTime = d1.getTime() / 1000;
			long nowTime = d2.getTime() / 1000;

			// abs makes the argument order irrelevant.
			long diff = Math.abs(nowTime - updateTime);

			StringBuffer sb = new StringBuffer("");
			// Under 300 s reads as 刚刚; a month is a fixed 30 days and a year 360 days, so 400 s
			// gives 6分钟前 and 40 days gives 1月前.
			if (diff < 300) {
				sb.append("刚刚");
			} else if (diff < 60 * 60) {
				sb.append(diff / 60);
				sb.append("分钟前");
			} else if (diff < 24 * 60 * 60) {
				sb.append(diff / 3600);
				sb.append("小时前");
			} else if (diff < 30 * 24 * 60 * 60) {
				sb.append(diff / (24 * 60 * 60));
				sb.append("天前");
			} else if (diff < 12 * 30 * 24 * 60 * 60) {
				sb.append(diff / (30 * 24 * 60 * 60));
				sb.append("月前");
			} else {
				sb.append(diff / (12 * 30 * 24 * 60 * 60));
				sb.append("年前");
			}

			return sb.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 传入的时间字符串，得到传入日期XXXX-XX-XX 23:59:59 的时间格式
	 * 
	 * @return
	 */
	public static String getTimeAtEndOfCurrentDay(String date) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd");
		String dateRequset = null;
		Date d1 = null;
		try {
			// The input must include a time part to parse, and only its date is kept; returns null
			// on failure.
			d1 = ft.parse(date);

			dateRequset = ft2.format(d1) + " 23:59:59";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateRequset;
	}

	/**
	 * 传入的时间字符串，得到传入日期XXXX-XX-XX 00:00:00 的时间格式
	 * 
	 * @return
	 */
	public static String getTimeAtInitialOfCurrentDay(String date) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd");
		String dateRequset = null;
		Date d1 = null;
		try {
			d1 = ft.parse(date);

			dateRequset = ft2.format(d1) + " 00:00:00";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateRequset;
	}

	/**
	 * 比较两个时间，从小到大 返回中间的时间
	 * 
	 * @param starTime
	 * @param endTime
	 * @return
	 */
	public static List<String> fingDateList(String starTime, String endTime) {

		List<String> stringList = new ArrayList<String>();

		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat ft2 = new SimpleDateFormat("yyyy-MM-dd");
		Date starDate = null;
		Date endDate = null;
		try {
			// Formatting and reparsing through yyyy-MM-dd drops the time of day, leaving midnight,
			// so both ends compare as whole days.
			starDate = ft2.parse(ft2.format(ft.parse(starTime)));
			endDate = ft2.parse(ft2.format(ft.parse(endTime)));
		} catch (ParseException e) {
			e.printStackTrace();
			return stringList;
		}
		stringList.add(ft2.format(starDate));

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(starDate);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);

		// Steps one day at a time until the cursor reaches endDate, so both ends are included:
		// start day D with end day D+2 gives D, D+1, D+2; an end on or before the start returns
		// only the start day.
		while (endDate.after(startCalendar.getTime())) {
			startCalendar.add(Calendar.DAY_OF_MONTH, 1);
			stringList.add(ft2.format(startCalendar.getTime()));
		}

		return stringList;
	}

	/**
	 * 时间格式为 yyyy-MM，获取上个月
	 * 
	 * @param date
	 * @return
	 */
	public static String getPreDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String preDate = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			// Calendar carries the year, so stepping back from the first month yields the last
			// month of the previous year; returns null on failure.
			calendar.add(Calendar.MONTH, -1);
			preDate = sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return preDate;
	}

	/**
	 * 获取日期 调整月份
	 * 
	 * @param date
	 * @param prev
	 *            1 正数 是下一个月 反之 -1 是前一个月
	 * @return
	 */
	public static String getNextOrPrevDate(String date, int prev) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String preDate = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			calendar.add(Calendar.MONTH, prev);
			int month = calendar.get(Calendar.MONTH);
			// Only the two-digit month is returned, without the year: one step forward from the
			// twelfth month gives "01".
			preDate = addZero(month + 1, 2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return preDate;
	}

	/**
	 * 获取之前的日期 yyyy-MM-dd HH:mm:ss 格式
	 * 
	 * @param date
	 *            date
	 * @param pre
	 *            if true get PreDate else get NextData
	 * @return
	 */
	public static String getNextOrPrevHour(String date, boolean pre) {
		Calendar cal = Calendar.getInstance();
		String dataStr = "";
		// 1、下面是字符串转时间。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Returns an empty string, not null, when date does not parse.
			cal.setTime(sdf.parse(date));
			if (pre) {
				// Calendar handles rollover, so one hour back from 00:xx lands on the previous
				// day.
				cal.add(Calendar.HOUR_OF_DAY, -1);
			} else {
				cal.add(Calendar.HOUR_OF_DAY, 1);
			}
			// 之后的时间
			dataStr = sdf.format(cal.getTime());
			// 之前的时间
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataStr;
	}

	/**
	 * 获取之前的日期
	 * 
	 * @param date
	 * @param pre
	 *            if true get PreDate else get NextData
	 * @return
	 */
	public static String getNextOrPrevDay(String date, boolean pre) {
		Calendar cal = Calendar.getInstance();
		String dataStr = "";
		// 1、下面是字符串转时间。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// As in the hourly version, a parse failure returns an empty string.
			cal.setTime(sdf.parse(date));
			if (pre) {
				cal.add(Calendar.DATE, -1);
			} else {
				cal.add(Calendar.DATE, 1);
			}
			// 之后的时间
			dataStr = sdf.format(cal.getTime());
			// 之前的时间
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataStr;
	}

	/**
	 * 获取日期中的日（当月第几天）
	 * 
	 * @param date
	 * @return
	 */
	public static String getDayOfDate(String date) {
		Calendar cal = Calendar.getInstance();
		// 1、下面是字符串转时间。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails, cal keeps the current time, so today's day of month comes back;
			// the result has no leading zero.
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cal.get(Calendar.DAY_OF_MONTH) + "";
	}

	/**
	 * 获取日期 调整天数
	 * 
	 * @param date
	 * @param prev
	 *            1 正数 是下一天 反之 -1 是前一天
	 * @return
	 */
	public static String getNextOrPrevDay(String date, int prev) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String preDate = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, prev);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Only the padded day is returned: stepping forward from the last day of a month gives
			// "01".
			preDate = addZero(day, 2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return preDate;
	}

	/**
	 * 返回补充到指定长度的字符串
	 * 
	 * @param num
	 *            数字
	 * @param total
	 *            长度
	 * @return 指定为2，数字为"02", 指定为3， 数字为"002"
	 */
	private static String addZero(int num, int total) {
		StringBuffer sb = new StringBuffer();
		sb.append(num);
		// Only pads: a value already as long as total, e.g. 123 with total 2, comes back
		// unchanged.
		while (sb.length() < total) {
			sb.insert(0, "0");
		}
		return sb.toString();
	}

}
