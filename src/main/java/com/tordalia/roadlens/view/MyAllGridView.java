/*
 * Lays all adapter items out in a single row by measuring the grid exactly wide enough for one
 * column per item. Column count is locked to AUTO_FIT, and a 50 dp column width is applied when
 * none was requested, so the fitted column count equals the item count. The requested width and
 * spacing come from public getters on Jelly Bean and later, and from GridView's private fields by
 * reflection before that.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

import xcoding.commons.telephony.TelephonyMgr;

public class MyAllGridView extends MyGridView {
	public MyAllGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyAllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyAllGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setNumColumns(GridView.AUTO_FIT);
		if (getRequestedColumnWidthImpl() == 0) {
			float density = getResources().getDisplayMetrics().density;
			// Rounds to the nearest pixel: at density 1.5 this gives (int) 75.5 = 75 px.
			setColumnWidth((int) (density * 50 + 0.5f));
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Any count other than AUTO_FIT throws IllegalArgumentException.
		if (numColumns != GridView.AUTO_FIT) {
			throw new IllegalArgumentException(
					"in MyAllGridView,numColumns can only be set to AUTO_FIT");
		}
		super.setNumColumns(numColumns);
	}

	public int getRequestedColumnWidthImpl() {
		if (TelephonyMgr.getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN)
			return getRequestedColumnWidth();
		// Reflection failures are rethrown unchecked. The field name must match the platform
		// GridView's.
		Field field;
		try {
			field = GridView.class.getDeclaredField("mRequestedColumnWidth");
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		field.setAccessible(true);
		try {
			return field.getInt(this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public int getRequestedHorizontalSpacingImpl() {
		if (TelephonyMgr.getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN)
			return getRequestedHorizontalSpacing();
		Field field;
		try {
			field = GridView.class
					.getDeclaredField("mRequestedHorizontalSpacing");
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		field.setAccessible(true);
		try {
			return field.getInt(this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int actualWidth = getPaddingLeft() + getPaddingRight();

		final ListAdapter adapter = getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count > 0) {
				// Example: 4 items, 100 px columns, 10 px spacing and no padding give 400 + 30 =
				// 430 px. AUTO_FIT then fits (430 + 10) / 110 = 4 columns.
				actualWidth += getRequestedColumnWidthImpl() * count + (count - 1)
						* getRequestedHorizontalSpacingImpl();
			}
		}

		// The parent's width spec is ignored; the computed width is forced as EXACTLY.
		super.onMeasure(MeasureSpec.makeMeasureSpec(actualWidth,
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
