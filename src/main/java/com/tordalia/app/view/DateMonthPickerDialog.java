/*
 * A date picker dialog that titles itself "year-month" and can hide the day column so that only
 * year and month are picked. The title is refreshed on every date change. showDate shows a dialog
 * and then finds its DatePicker in the window. It uses reflection on that picker's private
 * day-field names to hide the day spinner.
 */
package com.tordalia.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateMonthPickerDialog extends DatePickerDialog {

	Calendar c;

	public DateMonthPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		c = Calendar.getInstance();
		// Months are zero-based here, so monthOfYear 0 gives a title ending in "-1".
		setTitle(year + "-" + (monthOfYear + 1));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		this.setTitle(year + "-" + (month + 1));
		// Re-initialising installs a listener that only updates the title. This listener replaces
		// the dialog as the picker's listener for later changes.
		view.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {// 重写日期改变方法，将标题设置成自定义的
				DateMonthPickerDialog.this.setTitle(year + "-" + (monthOfYear + 1));
			}
		});
	}

	/**
	 * Searches the view tree depth-first and returns the first DatePicker found, or null if there
	 * is none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {// 得到日历控件，准备要隐藏的东西
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	public void showDate(DatePickerDialog dialog) {
		// The dialog is shown first so that its window's view tree exists before the search.
		dialog.show();
		DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
		if (dp != null) {
			try {
				Object dayPicker;
				Field[] datePickerfFields = dp.getClass().getDeclaredFields();
				for (Field datePickerField : datePickerfFields) {
					// The private field name varies by platform version, so both known names are
					// checked. If neither matches, the day column silently stays visible.
					if (datePickerField.getName().equals("mDaySpinner")) {// 去掉天的信息
						datePickerField.setAccessible(true);
						dayPicker = new Object();
						dayPicker = datePickerField.get(dp);
						((View) dayPicker).setVisibility(View.GONE);
					}
					// 部分系统版本中该字段名为mDayPicker
					if (datePickerField.getName().equals("mDayPicker")) {// 去掉天的信息
						datePickerField.setAccessible(true);
						dayPicker = new Object();
						dayPicker = datePickerField.get(dp);
						((View) dayPicker).setVisibility(View.GONE);
					}
				}
			} catch (SecurityException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.d("ERROR", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.d("ERROR", e.getMessage());
			}
		}
	}

}
