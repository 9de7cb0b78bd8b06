/*
 * Shows an OFAlertDialog holding wheel pickers for year, month, day, hour and minute, and picks
 * the layout and title from the mode given to the constructor. The constructor copies the current
 * date and time into fields, which initMainView uses as the wheels' starting positions.
 * initMainView looks up each wheel, skips any the layout lacks, and keeps the day wheel's range
 * matched to the chosen month and leap year. When the positive button is pressed, the visible
 * wheels are read back either into a formatted string or into a Calendar. The fields are updated
 * at the same time, so a later dialog from the same picker opens at the last chosen value.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tordalia.oxygen2.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import xthird.wheelview.NumericWheelAdapter;
import xthird.wheelview.OnWheelChangedListener;
import xthird.wheelview.WheelView;

/**
 * 时间选择器<br>
 * 根据 Calendar
 */
public class OFDatePicker {
	/**
	 * Values for the constructor's showState, which pick the layout and title in showDate; any
	 * other value adds no picker layout.
	 */
	public static final int SHOW_DATE = 0;
	public static final int SHOW_MONTH = 1;
	public static final int SHOW_TIME = 2;
	public static final int SHOW_DATE_TIME = 3;
	private int mShowState = 0;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;

	/**
	 * The year wheel index is the offset from START_YEAR, so index 10 is the year 2000.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;
	Context mContext;
	private Calendar mCalendar;

	// redundant: 和 Calendar 中的重复了
	private int mYear, mMonth, mDay, mWeek, mHour, mMinute;

	/**
	 * Month is zero-based as in Calendar, so it lines up with the month wheel's index.
	 */
	public OFDatePicker(Context context, int showState) {
		mContext = context;
		mCalendar = Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		mWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE);

		mShowState = showState;
	}

	public interface DateCallBack {
		public void onDateSet(String time);
	}

	public interface OnDateSetListener {
		public void onDateSet(Calendar calendar);
	}

	public void showDate(final DateCallBack callback) {
		showDate(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDateSet(getSetDate());
				dialog.dismiss();
			}
		});
	}

	public void showDate(final OnDateSetListener listener) {
		showDate(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDateSet(getSetCalendar());
				dialog.dismiss();
			}
		});
	}

	/**
	 * Set by each private showDate call, so the button handlers dismiss the dialog created most
	 * recently.
	 */
	OFAlertDialog dialog;

	private void showDate(View.OnClickListener clickListener) {
		dialog = new OFAlertDialog(mContext);
		dialog.setIcon(0);
		if (mShowState == SHOW_DATE) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));// 选择日期
			dialog.setCustomView(R.layout.of_picker_date);
		} else if (mShowState == SHOW_MONTH) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));// 选择日期
			dialog.setCustomView(R.layout.of_picker_date);
			// SHOW_MONTH reuses the date layout but hides the day wheel, so the visibility checks
			// in getSetDate and getSetCalendar skip the day.
			dialog.findViewById(R.id.day).setVisibility(View.GONE);
		} else if (mShowState == SHOW_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));// 选择时间
			dialog.setCustomView(R.layout.of_picker_time);
		} else if (mShowState == SHOW_DATE_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));// 选择时间
			dialog.setCustomView(R.layout.of_picker_datetime);
		}
		// A null text hides the negative button; the positive button's listener reads the wheels.
		dialog.setNegativeButton(null);
		dialog.setPositiveButtonListener(clickListener);
		// Must run after setCustomView, because the wheels are found in the layout that call
		// inflated.
		initMainView(dialog);
		dialog.show();
	}

	public void initMainView(Dialog v) {
		// One-based month numbers with 31 and 30 days; February matches neither list and falls
		// through to the leap-year test.
		final List<String> list_big = Arrays.asList(new String[] { "1", "3", "5", "7", "8", "10", "12" });
		final List<String> list_little = Arrays.asList(new String[] { "4", "6", "9", "11" });

		wv_year = (WheelView) v.findViewById(R.id.year);
		if (wv_year != null) {// 年
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
			wv_year.setCyclic(true);
			wv_year.setLabel("年");
			wv_year.setCurrentItem(mYear - START_YEAR);
		}

		wv_month = (WheelView) v.findViewById(R.id.month);
		if (wv_month != null) {// 月
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			wv_month.setCurrentItem(mMonth);
		}

		wv_day = (WheelView) v.findViewById(R.id.day);
		if (wv_day != null) {// 日
			wv_day.setCyclic(true);
			if (list_big.contains(String.valueOf(mMonth + 1)))// 判断大小月及是否闰年,用来确定"日"的数据
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			else if (list_little.contains(String.valueOf(mMonth + 1)))
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			else {// 闰年
				// Gregorian rule: 2000 is a leap year because it divides by 400, while 2100
				// divides by 100 but not 400 and gets 28 days.
				if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0) wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			wv_day.setLabel("日");
			// Day wheel index 0 shows 1, hence the minus one.
			wv_day.setCurrentItem(mDay - 1);
		}

		wv_hours = (WheelView) v.findViewById(R.id.hour);
		if (wv_hours != null) {// 时
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setLabel("时");
			wv_hours.setCurrentItem(mHour);
		}

		wv_mins = (WheelView) v.findViewById(R.id.mins);
		if (wv_mins != null) {// 分
			// Minutes show zero-padded, so 5 appears as 05.
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			wv_mins.setCyclic(true);
			wv_mins.setLabel("分");
			wv_mins.setCurrentItem(mMinute);
		}

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the day range for the new year; the year only matters in February,
				// where index 10 (2000) gives 29 days.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"大小月"监听器
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index is zero-based, so newValue 1 is February.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				else if (list_little.contains(String.valueOf(month_num))) wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// Registered last, after every wheel has its adapter and starting position.
		if (wv_year != null) wv_year.addChangingListener(wheelListener_year);
		if (wv_month != null) wv_month.addChangingListener(wheelListener_month);
	}

	/**
	 * Appends a part for each visible wheel to give the form yyyy-MM-dd HH:mm. In SHOW_MONTH only
	 * year and month are written, giving yyyy-MM.
	 */
	private String getSetDate() {
		StringBuffer sb = new StringBuffer();
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			sb.append((mYear)).append("-");
		}
		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			// Pads the month to two digits: index 2 becomes 3 and is written as 03.
			if ((mMonth + 1) < 10) sb.append("0" + (mMonth + 1));
			else sb.append((mMonth + 1));
		}
		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			mDay = wv_day.getCurrentItem() + 1;
			if (mDay < 10) sb.append("-").append("0" + mDay);
			else sb.append("-").append(mDay);
		}
		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			// The hour is preceded by a space and followed by the colon that separates it from the
			// minutes.
			if (mHour < 10) sb.append(" ").append("0" + mHour).append(":");
			else sb.append(" ").append(mHour).append(":");
		}
		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			sb.append(String.format("%02d", mMinute));
		}
		return sb.toString();
	}

	/**
	 * Starts from the current moment, so seconds, milliseconds and any field whose wheel is hidden
	 * keep their present values.
	 */
	private Calendar getSetCalendar() {
		Calendar calendar = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		if (wv_year != null && wv_year.getVisibility() == View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			calendar.set(Calendar.YEAR, mYear);
		}
		if (wv_month != null && wv_month.getVisibility() == View.VISIBLE) {
			mMonth = wv_month.getCurrentItem();
			// The day is set to 1 first so that changing the month cannot roll over: from day 31,
			// switching to a 30-day month would otherwise move into the next month. The day is
			// then clamped to the month's length, so mDay 31 in a 30-day month becomes 30, and a
			// visible day wheel overrides it below.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, mMonth);
			calendar.set(Calendar.DAY_OF_MONTH, Math.min(mDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
		if (wv_day != null && wv_day.getVisibility() == View.VISIBLE) {
			mDay = wv_day.getCurrentItem() + 1;
			calendar.set(Calendar.DAY_OF_MONTH, mDay);
		}
		if (wv_hours != null && wv_hours.getVisibility() == View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			calendar.set(Calendar.HOUR_OF_DAY, mHour);
		}
		if (wv_mins != null && wv_mins.getVisibility() == View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			calendar.set(Calendar.MINUTE, mMinute);
		}
		return calendar;
	}
}
