/*
 * Shows one vehicle's recorded trip segments for a chosen day and time window, with totals for
 * fuel, mileage and average fuel above the list. The host activity supplies the object id at view
 * creation. Every change to the window (day stepping, date picker, start/end time pickers, reset)
 * calls trackSegmentListWithTimeFromNet, and the reply comes back through uiSuccess or uiError
 * keyed by the request name. The fields today, lastDay and nextDay and the two time labels hold
 * the selected window between clicks. Tapping a segment or the summary opens ShowTraceSegActivity,
 * and the adapter's bill callback first asks the server whether the segment's time range already
 * has orders.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.activity.ReplenishBillActivity;
import com.tordalia.app.activity.ShowTraceSegActivity;
import com.tordalia.app.adapter.RecordHistoryTracesAdapter;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.bean.VehicleTimeRangeOrderList;
import com.tordalia.app.bean.VmgVehicleDriverInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the adapter's TraceCallBack so a row's bill action reaches onReplenshBill, and
 * OnClickListener so one onClick switch handles every registered view.
 */
public class RealRecordTraceDataFragment extends BaseFragment implements View.OnClickListener, RecordHistoryTracesAdapter.TraceCallBack {
    /**
     * Set by a plain cast in onAttach, so attaching this fragment to any other activity type
     * throws ClassCastException.
     */
    private LocationCarInfoSildeActivity locationTabActivity;

    private TextView       txt_startTime, txt_endTime, btn_reset, txt_curDay, vDayOid, vDayKilo, vAverageOil;
    private View           btn_nextDay, btn_preDay;
    private LinearLayout   btn_curDay;
    private ListView       vListView;
    private MyFootView     footView;
    private View           trackLayout;
    private ImageView      mCarLogo;
    private RecordHistoryTracesAdapter traceAdapter;

    /**
     * Read once in onCreateView, then sent with every request and every ShowTraceSegActivity
     * intent.
     */
    private String                      objId;
    /**
     * The list the adapter currently shows; item clicks index into it by position, so success and
     * error handlers replace this reference whenever they hand the adapter a new list.
     */
    private ArrayList<TrackSegmentListWithTimeBean.SegBean> traceListDatas;

    private OFDatePicker               mStarttimePicker, mEndtimePicker, mCurDatePicker;
    private ImageView                  vCarLogo;
    public  String                     type;
    private Calendar                   calendar;
    /**
     * Moved one step together with today by the day buttons and the date picker; nextDay is built
     * with the false flag that the next-day button uses.
     */
    private String                     nextDay;
    /**
     * Built with the true flag that the previous-day button uses to step back.
     */
    private String                     lastDay;
    private SimpleDateFormat           formater;
    /**
     * Selected day as "yyyy-MM-dd"; the time pickers join it with the HH:mm labels to build
     * request times.
     */
    private String                     today;
    public static final String      DATA_VIEW = "dataView";
    public static final String      MAP_VIEW  = "mapView";
    /**
     * Appended to a "yyyy-MM-dd" day, TIME_START_MIN and TIME_END_MIN give the full-day range
     * "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd 23:59:59".
     */
    public static final String TIME_END_MIN = " 23:59:59";
    public static final String TIME_START_MIN = " 00:00:00";
    /**
     * Default label text for the time pickers, restored whenever the day changes or reset is
     * pressed.
     */
    public static final String STARTTIME = "00:00";
    public static final String ENDTIME = "23:59";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        locationTabActivity = (LocationCarInfoSildeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied
        // against the container.
        View contentView = inflater.inflate(R.layout.fragment_record_trace_data, null);
        // Runs before onActivityCreated, so objId is already set when initData sends the first
        // request.
        objId = locationTabActivity.getObjId();
        initView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run after initView because it fills the list and sends the first request,
        // which uses footView and the stat text views created there.
        initData();
        setListener();
    }

    private void initView(View contentView) {
        vListView = (ListView) contentView.findViewById(R.id.real_trace_data_listview);
        txt_startTime = (TextView) contentView.findViewById(R.id.txt_timestart);
        txt_endTime = (TextView) contentView.findViewById(R.id.txt_timeend);
        btn_reset = (TextView) contentView.findViewById(R.id.btn_reset);
        btn_preDay = contentView.findViewById(R.id.pre_day);
        btn_nextDay = contentView.findViewById(R.id.last_day);
        txt_curDay = (TextView) contentView.findViewById(R.id.date);
        btn_curDay = (LinearLayout) contentView.findViewById(R.id.curMonth);
        trackLayout = contentView.findViewById(R.id.track_layout);

        vCarLogo = (ImageView) contentView.findViewById(R.id.car_logo);
        vDayOid = (TextView) contentView.findViewById(R.id.trace_oil_count_text);
        vDayKilo = (TextView) contentView.findViewById(R.id.trace_run_kilo_text);
        vAverageOil = (TextView) contentView.findViewById(R.id.trace_avager_oil_text);

        footView = new MyFootView(getActivity());
        // The last argument false makes the footer unselectable, so item clicks only come from
        // segment rows.
        vListView.addFooterView(footView,null,false);
    }

    private void setListener() {
        txt_startTime.setText(STARTTIME);
        txt_endTime.setText(ENDTIME);
        txt_startTime.setOnClickListener(this);
        txt_endTime.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        btn_preDay.setOnClickListener(this);
        btn_nextDay.setOnClickListener(this);
        btn_curDay.setOnClickListener(this);
        trackLayout.setOnClickListener(this);

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is not selectable, so position always falls inside traceListDatas
                // here.
                gotoTrack(traceListDatas.get(position).startTime,traceListDatas.get(position).endTime);
            }
        });
    }

    /**
     * Passes the time strings through unchanged; callers give either a segment's own times or a
     * full-day range.
     */
    private void gotoTrack(String starttime, String endtime) {
        Intent intent = new Intent();
        intent.putExtra("startTime", starttime);
        intent.putExtra("endTime",endtime);
        intent.putExtra("objId", objId);
        intent.setClass(getActivity(), ShowTraceSegActivity.class);
        startActivity(intent);
    }

    private void initData() {
        // mode 2: hour/minute picker, mode 0: date picker
        mStarttimePicker = new OFDatePicker(RealRecordTraceDataFragment.this.getActivity(), 2);
        mEndtimePicker = new OFDatePicker(RealRecordTraceDataFragment.this.getActivity(), 2);
        mCurDatePicker = new OFDatePicker(RealRecordTraceDataFragment.this.getActivity(), 0);

        // The adapter starts with an empty list so the ListView can render before the first reply.
        traceAdapter = new RecordHistoryTracesAdapter(getActivity());
        vListView.setAdapter(traceAdapter);
        traceAdapter.setTrackCallBack(this);

        traceListDatas = new ArrayList<>();
        traceAdapter.setDataResource(traceListDatas);

        // "--" placeholders stay until a reply supplies each total.
        vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), "--"));
        vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), "--"));
        vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), "--"));

        calendar = Calendar.getInstance();
        formater = new SimpleDateFormat("yyyy-MM-dd");
        today = TimeUtils.getNowTime("yyyy-MM-dd");
        txt_curDay.setText(today);
        // true and false here follow the same convention as the previous-day and next-day buttons.
        lastDay = TimeUtils.getNextOrPrevDay(today, true);
        nextDay = TimeUtils.getNextOrPrevDay(today, false);
        // The first load always covers the whole current day.
        trackSegmentListWithTimeFromNet(today+TIME_START_MIN, today+TIME_END_MIN);
        showCarLogo();
    }


    private void showCarLogo() {
        // Only runs when hosted by that activity; otherwise the logo view is left as inflated.
        if (getActivity() instanceof LocationCarInfoSildeActivity) {
            LocationCarInfoSildeActivity activity = (LocationCarInfoSildeActivity) getActivity();
            VmgVehicleDriverInfoBean.Detail detail = activity.getVehicleBean();
            // A null detail or objType 5 hides the logo; any other type loads productImagUrl.
            if (detail != null && detail.wrapData.objType != 5) {
                // Shows the complex drawable while loading or for an empty URL, caches in memory
                // and on disk, and crops to a circle.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.complex).showImageForEmptyUri(R.drawable.complex).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
                if (detail.wrapData.objType ==4) {
                    ImageLoader.getInstance().displayImage(detail.productImagUrl, vCarLogo, options);
                }else {
                    ImageLoader.getInstance().displayImage(detail.productImagUrl, vCarLogo, options);
                }
            }else {
                vCarLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores type in the arguments bundle under "recordTraceType" so it survives fragment
     * recreation.
     */
    public static RealRecordTraceDataFragment getInstance(String type){
        RealRecordTraceDataFragment fragment = new RealRecordTraceDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recordTraceType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.txt_timestart:
                mStarttimePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {
                        // If TimeUtils.compareTime returns true for the picked start against the
                        // current end label, a toast is shown and the old start and window are
                        // kept.
                        if (TimeUtils.compareTime(date, txt_endTime.getText().toString(), "HH:mm")) {
                            Toast.makeText(getActivity(), R.string.time_out, Toast.LENGTH_LONG).show();
                            return;
                        }
                        txt_startTime.setText(date);
                        String startTime = txt_startTime.getText().toString().trim();
                        String endTime = txt_endTime.getText().toString();
                        // Builds request times by adding seconds, e.g. start "08:30" becomes today
                        // + " 08:30:00"; the default end "23:59" becomes " 23:59:00", not the "
                        // 23:59:59" used for full-day loads.
                        trackSegmentListWithTimeFromNet(today + " " + startTime + ":00", today + " " + endTime + ":00");
                    }
                });
                break;
            case R.id.txt_timeend:
                mEndtimePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {

                        // Same check with the arguments in start, end order; a rejected end leaves
                        // the label and data unchanged.
                        if (TimeUtils.compareTime(txt_startTime.getText().toString(), date, "HH:mm")) {
                            Toast.makeText(getActivity(), R.string.time_out, Toast.LENGTH_LONG).show();
                            return;
                        }
                        txt_endTime.setText(date);
                        String startTime = txt_startTime.getText().toString();
                        String endTime = txt_endTime.getText().toString();
                        trackSegmentListWithTimeFromNet(today + " " + startTime + ":00", today + " " + endTime + ":00");
                    }
                });
                break;
            case R.id.btn_reset:
                txt_startTime.setText(STARTTIME);
                txt_endTime.setText(ENDTIME);
                // Reads the day from txt_curDay; the day branches always set it together with
                // today, so both agree.
                String trim = txt_curDay.getText().toString();
                trackSegmentListWithTimeFromNet(trim+TIME_START_MIN, trim+TIME_END_MIN);
                break;
            case R.id.curMonth:
            // Both ids open the same date picker.
            case R.id.history_trace_data_image:
                mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String nowTime = TimeUtils.getNowTime("yyyy-MM-dd");
                        try {
                            // Dates after the current day are rejected with a toast; if parsing
                            // throws, the error is only printed and the date is accepted.
                            if (formatter.parse(date).getTime() > formatter.parse(nowTime).getTime()) {
                                Toast.makeText(getActivity(), R.string.date_out, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A new day resets the window to the full day before the request below.
                        txt_startTime.setText(STARTTIME);
                        txt_endTime.setText(ENDTIME);
                        lastDay = TimeUtils.getNextOrPrevDay(date, true);
                        nextDay = TimeUtils.getNextOrPrevDay(date, false);
                        today = date;
                        txt_curDay.setText(date);
                        trackSegmentListWithTimeFromNet(date+TIME_START_MIN, date+TIME_END_MIN);
                    }
                });
                break;
            case R.id.pre_day:
                // Steps all three days back together; unlike the next-day button, there is no
                // lower bound.
                lastDay = TimeUtils.getNextOrPrevDay(lastDay, true);
                today = TimeUtils.getNextOrPrevDay(today, true);
                nextDay = TimeUtils.getNextOrPrevDay(nextDay, true);
                txt_curDay.setText(today);
                trackSegmentListWithTimeFromNet(today+TIME_START_MIN,today+TIME_END_MIN);
                txt_startTime.setText(STARTTIME);
                txt_endTime.setText(ENDTIME);
                break;
            case R.id.last_day:
                try {
                    String nowTime = TimeUtils.getNowTime("yyyy-MM-dd");
                    // Blocks stepping forward when today is already the current day or later, so
                    // the view never moves past the current day.
                    if (simpleDateFormat.parse(today).getTime() >= simpleDateFormat.parse(nowTime).getTime()) {
                        Toast.makeText(getActivity(), R.string.date_out, Toast.LENGTH_LONG).show();
                        return;
                    }
                    lastDay = TimeUtils.getNextOrPrevDay(lastDay, false);
                    today = TimeUtils.getNextOrPrevDay(today, false);
                    nextDay = TimeUtils.getNextOrPrevDay(nextDay, false);
                    txt_curDay.setText(today);
                    trackSegmentListWithTimeFromNet(today+TIME_START_MIN,today+TIME_END_MIN);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Runs after a successful step and also after a ParseException, but not after the
                // toast's return above.
                txt_startTime.setText(STARTTIME);
                txt_endTime.setText(ENDTIME);
                break;
            case R.id.track_layout:
                // The summary row always opens the full selected day, whatever the time labels
                // show.
                gotoTrack(today+TIME_START_MIN,today+TIME_END_MIN);
                break;

        }
    }

    public void trackSegmentListWithTimeFromNet(String timeStart, String timeEnd){
        String requestData = PackagePostData.trackSegmentListWithTimeFromNet(objId, "", timeStart, timeEnd);
        // The footer shows progress until uiSuccess or uiError sets its text.
        footView.showGetingProgress();
        // The name "trackSegmentListWithTime" comes back as threadName, which uiSuccess and
        // uiError use to route the reply.
        netPost("trackSegmentListWithTime", requestData, TrackSegmentListWithTimeBean.class);
        // Totals reset to "--" for each new request so stale numbers from the previous window
        // never show.
        vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), "--"));
        vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), "--"));
        vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), "--"));
    }

    @Override
    public void uiSuccess(NetMessageInfo netJsonInfo) {
        if (netJsonInfo.threadName.equalsIgnoreCase("trackSegmentListWithTime")){
            TrackSegmentListWithTimeBean object = (TrackSegmentListWithTimeBean) netJsonInfo.responsebean;
            // Each total is set only when present, so a missing field keeps the "--" placeholder.
            if (object!=null&&object.detail!=null) {
                if (object.detail.totalFuelAge!=null) {
                    vDayOid.setText(String.format(getResources().getString(R.string.current_oil_add), object.detail.totalFuelAge));
                }
                if (object.detail.totalMileAge!=null) {
                    vDayKilo.setText(String.format(getResources().getString(R.string.current_kilo_add), object.detail.totalMileAge));
                }
                if (object.detail.averageFuel!=null) {
                    vAverageOil.setText(String.format(getResources().getString(R.string.current_average_oil_add), object.detail.averageFuel));
                }
                if (object.detail.segList != null) {
                    // Keeps the field pointing at the list the adapter shows, so item clicks index
                    // the new data.
                    traceListDatas = (ArrayList<TrackSegmentListWithTimeBean.SegBean>) object.detail.segList;
                    traceAdapter.setDataResource(traceListDatas);
                }
                // An empty list shows the no_message footer and hides the summary row; a null
                // segList takes the else branch, keeps the previous rows and shows the row.
                if (object.detail.segList!=null && object.detail.segList.size()==0){
                    footView.showGetOverText(getResources().getString(R.string.no_message));
                    trackLayout.setVisibility(View.GONE);
                }else {
                    footView.showGetOverText("");
                    trackLayout.setVisibility(View.VISIBLE);
                }
            }
        }else if (netJsonInfo.threadName.equalsIgnoreCase("vehicleTimeRangeOrderList")){
            // object carries the SegBean passed as the extra netPost argument in
            // vehicleTimeRangeOrderList.
            TrackSegmentListWithTimeBean.SegBean object = (TrackSegmentListWithTimeBean.SegBean) netJsonInfo.object;
            VehicleTimeRangeOrderList responsebean = (VehicleTimeRangeOrderList) netJsonInfo.responsebean;
            List<VehicleTimeRangeOrderList.VehicleTimeRangeOrder> list = responsebean.detail.list;
            // Any order already in the segment's time range stops the bill flow with a toast;
            // otherwise ReplenishBillActivity opens with the segment.
            if (list!=null&&!list.isEmpty()){
                //已被占用
                Toast.makeText(locationTabActivity, "该行程已被占用!", Toast.LENGTH_SHORT).show();
            }else{
                ReplenishBillActivity.Companion.instance(getContext(),object);
            }
        }
    }

    @Override
    public void uiError(NetMessageInfo netJsonInfo) {
        if (netJsonInfo.threadName.equalsIgnoreCase("trackSegmentListWithTime")) {
            TrackSegmentListWithTimeBean object = (TrackSegmentListWithTimeBean) netJsonInfo.responsebean;
            // On error the footer shows the server's resultNote, and the list is cleared or
            // replaced by whatever segList the error reply holds.
            footView.showGetOverText(object.resultNote);
            traceListDatas = (ArrayList<TrackSegmentListWithTimeBean.SegBean>) object.detail.segList;
            if(traceListDatas == null){
                traceAdapter.clear();
            }else {
                traceAdapter.setDataResource(traceListDatas);
            }
            // The summary row is hidden on any error for this request.
            trackLayout.setVisibility(View.GONE);
        } else {
            // Replies for other request names use the base class's handling.
            super.uiError(netJsonInfo);
        }
    }


    /**
     * 点击补充账单
     * @param segBean
     */
    @Override
    public void onReplenshBill(TrackSegmentListWithTimeBean.SegBean segBean) {
        // vehicleId is set on the segment before the check so the bill screen receives it with the
        // object.
        segBean.vehicleId=objId;
        vehicleTimeRangeOrderList(objId,segBean.startTime,segBean.endTime,segBean);
    }

    private void vehicleTimeRangeOrderList(String objId, String startTime, String endTime, TrackSegmentListWithTimeBean.SegBean segBean) {
        String requestData = PackagePostData.vehicleTimeRangeOrderList(objId, startTime, endTime);
        showProgressHUD("");
        // segBean travels with the request and returns in netJsonInfo.object for the
        // vehicleTimeRangeOrderList branch of uiSuccess.
        netPost("vehicleTimeRangeOrderList", requestData, VehicleTimeRangeOrderList.class,segBean);
    }


}
