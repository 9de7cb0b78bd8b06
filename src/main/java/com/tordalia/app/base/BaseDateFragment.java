/*
 * Base fragment for month-by-month screens. A header holds previous/next buttons and a tappable
 * current month shown as "yyyy-MM"; each accepted change updates currentMonth and the button
 * labels, then calls the subclass's getChangeData to reload. The host activity must implement
 * ParameterData, which onAttach enforces and from which initDate reads the department and vehicle
 * ids. initDate uses getView() and getArguments() directly, so it must run after the view exists.
 * Moves to a month later than the current one are refused with a toast.
 */
package com.tordalia.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.util.ParameterData;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.widget.OFDatePicker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseDateFragment extends BaseFragment {
    /**
     * Argument key for an initial month in yyyy-MM form; when present it replaces the
     * current-month default.
     */
    public static final String SHOW_TIME_KEY = "showMonth";
    protected String deptId = "";
    protected String vehicleId = "";
    /**
     * Formats to two decimal places, so 3.14159 becomes "3.14" and 2 becomes "2.00".
     */
    protected DecimalFormat NUM_FORMAT = new DecimalFormat("0.00");
    /** 当前显示的月份 */
    protected String currentMonth;
    /** 上一个月时间按钮 */
    private Button timeLeft;
    /** 下一个月时间按钮 */
    private Button timeRight;
    /** 时间控件 */
    private TextView date;
    /** 当前月的布局容器 */
    private LinearLayout curMonth;
    private OFDatePicker timePicker;
    private com.tordalia.app.util.ParameterData fragmentListener;
    /**
     * Pattern yyyy-MM, created in initDate and null before it runs.
     */
    private SimpleDateFormat formater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without ParameterData fails at attach time instead of later inside initDate.
            fragmentListener = (ParameterData) activity;
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement OnFirstRunDismissedListener");
        }

    }

    public void initDate() {

        fragmentListener = (ParameterData) getActivity();
        deptId = fragmentListener.getDeptId();
        vehicleId = fragmentListener.getVehicleId();
        // One Calendar is shared by both button listeners; each click first resets it from the
        // displayed text, so earlier clicks leave no state behind.
        final Calendar calendar = Calendar.getInstance();
        formater = new SimpleDateFormat("yyyy-MM");

        timeLeft = (Button) getView().findViewById(R.id.tv_time_left);

        timeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the month from the TextView, not currentMonth. Calendar rolls the
                    // year, so January minus one month gives December of the previous year.
                    calendar.setTime(formater.parse(date.getText().toString()));
                    calendar.add(Calendar.MONTH, -1);
                    String beforeMonth = formater.format(calendar.getTime());
                    currentMonth = beforeMonth;
                    date.setText(beforeMonth);
                    setLeftRightText(currentMonth);
                    getChangeData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        timeRight = (Button) getView().findViewById(R.id.tv_time_right);

        timeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calendar.setTime(formater.parse(date.getText().toString()));
                    calendar.add(Calendar.MONTH, 1);
                    String afterMonth = formater.format(calendar.getTime());
                    Date afterDate = formater.parse(afterMonth);
                    // Both values are parsed with yyyy-MM, which gives the first of each month, so
                    // the check works by whole months. Moving into the current month is allowed;
                    // one month beyond it is refused.
                    Date now = formater.parse(TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay()));
                    if (afterDate.getTime() > now.getTime()) {
                        Toast.makeText(getActivity(), getString(R.string.beyond_month), Toast.LENGTH_SHORT).show();
                    } else {
                        currentMonth = afterMonth;
                        date.setText(afterMonth);
                        setLeftRightText(currentMonth);
                        getChangeData();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        timePicker = new OFDatePicker(getActivity(), 1);
        date = (TextView) getView().findViewById(R.id.date);
        // The default month is the current one, unless the argument below overrides it.
        currentMonth = TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay());
        curMonth = (LinearLayout) getView().findViewById(R.id.curMonth);
        curMonth.setOnClickListener(new DateClickListener());

        Bundle arguments = getArguments();
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        String time = arguments.getString(SHOW_TIME_KEY);
        if (!TextUtils.isEmpty(time)) {
            setShowDate(time);
        }
        // Still needed when no argument was given, since setShowDate only runs for a non-empty
        // time.
        date.setText(currentMonth);
        setLeftRightText(currentMonth);

    }

    /**
     * Labels each button with its neighbouring month, formatted through the R.string.month
     * resource.
     */
    private void setLeftRightText(String showMonth) {

        timeLeft.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(showMonth, -1)));
        timeRight.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(showMonth, 1)));
    }

    /**
     * Lets a host jump to a month without calling getChangeData, so the caller triggers any
     * reload. It needs initDate to have run, because date and the buttons are looked up there.
     */
    public void setShowDate(String yyyyMM) {
        currentMonth = yyyyMM;
        setLeftRightText(currentMonth);
        date.setText(currentMonth);
    }

    public abstract void getChangeData();

    private class DateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            timePicker.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String data) {

                    // beyond is whatever TimeUtils.compareTime returns for the picked month
                    // against the current one; when true the pick is refused and nothing changes.
                    boolean beyond = TimeUtils.compareTime(data, TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay()), 1);
                    if (beyond) {
                        Toast.makeText(getActivity(), R.string.beyond_month, Toast.LENGTH_SHORT).show();
                    } else {
                        date.setText(data);
                        // currentMonth is taken from the text just set, so it equals the picked
                        // data.
                        currentMonth = date.getText().toString();
                        setLeftRightText(currentMonth);
                        getChangeData();
                    }

                }
            });
        }
    }
}
