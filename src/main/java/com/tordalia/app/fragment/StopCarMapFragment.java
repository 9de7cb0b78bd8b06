/*
 * Shows where a vehicle was parked on one chosen day as markers on the map, with buttons for the
 * previous day, the next day and a date picker. The vehicle id and plate come from the host
 * activity in onAttach, the corp and dept ids come from the app preferences when the map loads,
 * and the first request is for the current date. today, lastDay and nextDay are kept one day
 * apart: each button shifts or recomputes all three, relabels the buttons and requests that day
 * again. Each answer either redraws the markers or, when it has none, clears the map.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.FenceListActivity;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.HistoryDockedLocationBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.MarkViewAdapter;
import com.tordalia.app.map.Markable;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StopCarMapFragment extends AMapFragment implements View.OnClickListener{

    private ImageView vFenceView;
    private LocationCarInfoSildeActivity carActivity;
    public String corpId;
    public String deptId;
    public String vehicleId;
    public String lpno;
    public String date;

    public ArrayList<Markable> listMark;

    /**
     * The day shown, not always the current date, held as yyyy-MM-dd text; lastDay and nextDay are
     * the days before and after it.
     */
    private String today;
    private String lastDay;
    private String nextDay;
    private Calendar calendar;
    /**
     * Used by the date picker callback to compare the chosen day with the current date.
     */
    private SimpleDateFormat formater;

    private LinearLayout btn_curDay;
    private TextView txt_curDay;
    private TextView btn_preDay;
    private TextView btn_nextDay;

    private RelativeLayout vDatePick;
    private TourMarkViewAdapter markViewAdapter;
    public List<HistoryDockedLocationBean.DockedLocationBean> locationBeanList;

    private OFDatePicker mCurDatePicker;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a LocationCarInfoSildeActivity or this cast throws.
        carActivity = (LocationCarInfoSildeActivity) activity;
        vehicleId = carActivity.getObjId();
        lpno = carActivity.getmBrandName();
        super.onAttach(activity);
    }

    public static StopCarMapFragment getInstance(String objId) {
        StopCarMapFragment fragment = new StopCarMapFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time_tracing, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateMapContainer, so the views that initData labels and setListener wires
        // up already exist.
        initData();
        setListener();
    }

    public static StopCarMapFragment getInstance() {
        StopCarMapFragment fragment = new StopCarMapFragment();
        return fragment;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        // Read here and kept in the fields, so the later day changes in onClick reuse these same
        // values.
        corpId = MyApplication.getPref().corpId;
        deptId = MyApplication.getPref().deptId;
        hisDockedLocationFromNet(corpId, deptId, lpno, vehicleId, today);
    }

    private void initView(View view) {
        vDatePick = (RelativeLayout) view.findViewById(R.id.car_stop_park_date_layout);
        vDatePick.setVisibility(View.VISIBLE);
        btn_preDay = (TextView) view.findViewById(R.id.preMonth);
        btn_nextDay = (TextView) view.findViewById(R.id.nextMonth);
        txt_curDay = (TextView) view.findViewById(R.id.date);
        btn_curDay = (LinearLayout) view.findViewById(R.id.curMonth);
        vFenceView = (ImageView) view.findViewById(R.id.trace_electric_fence_image);
    }

    private void initData() {
        mCurDatePicker = new OFDatePicker(getActivity(), 0);
        listMark = new ArrayList<Markable>();
        markViewAdapter = new TourMarkViewAdapter();
        setMarkGroupViewAdapter(markViewAdapter);
        calendar = Calendar.getInstance();
        formater = new SimpleDateFormat("yyyy-MM-dd");
        today = TimeUtils.getNowTime("yyyy-MM-dd");
        txt_curDay.setText(today);
        // getNextOrPrevDay with true gives the day before and with false the day after; the
        // previous and next handlers below shift all three fields the same way.
        lastDay = TimeUtils.getNextOrPrevDay(today, true);
        // The buttons show only the day-of-month number of the neighbouring day, placed into the
        // count_day string.
        btn_preDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(lastDay)));
        nextDay = TimeUtils.getNextOrPrevDay(today, false);
        btn_nextDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(nextDay)));
    }

    private void setListener() {
        vFenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FenceListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        btn_preDay.setOnClickListener(this);
        btn_nextDay.setOnClickListener(this);
        btn_curDay.setOnClickListener(this);
    }

    public void hisDockedLocationFromNet(String corpId, String deptId, String lpno, String vehicleId, String date) {
        // The HUD and the request share one name so the network callbacks can match them.
        showProgressHUD("HistoryDockedLocation");
        netPost("HistoryDockedLocation", PackagePostData.hisDockedLocationFromNet(corpId, deptId, lpno, vehicleId, date), HistoryDockedLocationBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // A null answer keeps the old list object but empties it, so the map is cleared below
        // instead of showing the markers of the previous day again.
        HistoryDockedLocationBean bean = (HistoryDockedLocationBean) msg.responsebean;
        if (null != bean) {
            locationBeanList = bean.detail.dataList;
        } else if (locationBeanList != null) {
            locationBeanList.clear();
        }
        if (locationBeanList == null || locationBeanList.size() == 0) {
            // No parked positions for the day: everything drawn on the map is removed.
            getAMap().clear();
        } else {
            addMarks(locationBeanList,getActivity());
            // Fits the camera to the markers just added.
            autoZoom(locationBeanList);
        }
        super.uiSuccess(msg);
    }

    @Override
    public void uiError(NetMessageInfo msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
    }

    @Override
    public void uiFinish(NetMessageInfo msg) {
        super.uiFinish(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_trace_data_image:
            case R.id.curMonth:
                // A chosen day later than the current date is refused with a toast and nothing
                // changes; the current date itself is accepted, because the test is strictly
                // greater.
                mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {
                    @Override
                    public void onDateSet(String text) {
                        String format = "yyyy-MM-dd";
                        String now = TimeUtils.getNowTime(format);
                        try {
                            if (formater.parse(text).getTime() > formater.parse(now).getTime()) {
                                Toast.makeText(getActivity(), R.string.date_out, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        today = text;
                        // The neighbours are recomputed from the chosen day rather than shifted,
                        // so jumping several days keeps them one day apart.
                        lastDay = TimeUtils.getNextOrPrevDay(today, true);
                        nextDay = TimeUtils.getNextOrPrevDay(today, false);
                        btn_preDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(lastDay)));
                        txt_curDay.setText(text);
                        btn_nextDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(nextDay)));
                        hisDockedLocationFromNet(corpId, deptId, lpno, vehicleId, today);

                    }
                });
                break;
            case R.id.preMonth:
                // There is no lower bound: previous can be pressed again and again, and each press
                // loads that earlier day.
                lastDay = TimeUtils.getNextOrPrevDay(lastDay, true);
                today = TimeUtils.getNextOrPrevDay(today, true);
                nextDay = TimeUtils.getNextOrPrevDay(nextDay, true);
                btn_preDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(lastDay)));
                txt_curDay.setText(today);
                btn_nextDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(nextDay)));
                hisDockedLocationFromNet(corpId, deptId, lpno, vehicleId, today);
                break;
            case R.id.nextMonth:
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String now = TimeUtils.getNowTime("yyyy-MM-dd");
                    // Uses >= so the next button stops on the current date: if the shown day
                    // already equals it, a toast appears and no request is sent, while from the
                    // day before it moves forward one day.
                    if (format.parse(today).getTime() >= format.parse(now).getTime()) {
                        Toast.makeText(getActivity(), R.string.date_out, Toast.LENGTH_LONG).show();
                        return;
                    }
                    lastDay = TimeUtils.getNextOrPrevDay(lastDay, false);
                    today = TimeUtils.getNextOrPrevDay(today, false);
                    nextDay = TimeUtils.getNextOrPrevDay(nextDay, false);
                    btn_preDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(lastDay)));
                    txt_curDay.setText(today);
                    btn_nextDay.setText(String.format(getResources().getString(R.string.count_day), TimeUtils.getDayOfDate(nextDay)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                hisDockedLocationFromNet(corpId, deptId, lpno, vehicleId, today);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new marker view for each mark from the motorcade_tour_map_flag layout; when a mark
     * has no title, the layout's own text stays.
     */
    private class TourMarkViewAdapter implements MarkViewAdapter {
        @Override
        public View getView(LayoutInflater inflater, Markable mark) {
            View view = inflater.inflate(R.layout.motorcade_tour_map_flag, null);
            TextView titleTxt = (TextView) view.findViewById(R.id.titleView);
            if (mark.title() != null) {
                titleTxt.setText(mark.title());
            }
            return view;
        }
    }
}
