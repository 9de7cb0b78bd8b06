/*
 * Shows one month of statistics as a ranked bar list for the departments and vehicles under a node
 * chosen from a slide-out tree. onCreate reads the type, department, vehicle and month from the
 * intent. Each change of month (previous and next buttons, date picker) or of node (tree leaf)
 * updates currentMonth, deptsId or vehicleId and calls getData. getData posts a single-month
 * request, and uiSuccess merges the department and vehicle entries into one list, sorts it by
 * value and passes it with its maximum to BarChartAdapter. Leaf clicks write the title to
 * MyApplication.tempTitle, and onResume reads it back.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.BarChartAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseSlideMenuActivity;
import com.tordalia.app.bean.ChangeDataAEvent;
import com.tordalia.app.bean.NmlsTransSummaryDetailBean;
import com.tordalia.app.bean.SubDept;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.view.TreeView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class BarChartActivity extends BaseSlideMenuActivity {
    private String ids;
    private Button timeLeft, timeRight;// 选择时间上一个和下一个按钮
    private TextView date;// 当前时间
    public ListView listView;
    public BarChartAdapter barChartaAdapter;
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate; each instance
     * keeps its own type in typeId.
     */
    public static String alarmType;
    /**
     * This instance's copy of the type extra. getData sends it and uiSuccess checks it for "5", so
     * a later onCreate overwriting the static alarmType does not change what this screen loads.
     */
    private String typeId;
    private TextView textY;
    private LinearLayout curMonth;
    private String currentMonth;// 当月时间
    /**
     * These initial values are replaced by the intent extras in onCreate, which are null when the
     * caller leaves them out.
     */
    private String deptsId = "";
    private String vehicleId = "";
    /**
     * Title shown for the current leaf. Leaf clicks compare against it to skip reloading when the
     * same node is tapped again.
     */
    private String tempTitle = "";
    private OFDatePicker timePicker;
    /**
     * Both month buttons use this formatter, so the date text must be in "yyyy-MM" form for them
     * to work.
     */
    private SimpleDateFormat formater;

    public BarChartActivity() {
        super(R.string.statistics_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barchart_fragment);
        slideMenu.setMode(1);
        slideMenu.setFadeEnabled(false);
        Intent intent = getIntent();
        alarmType = intent.getStringExtra("typeId");
        typeId = alarmType;
        deptsId = intent.getStringExtra("deptId");
        vehicleId = intent.getStringExtra("vehicleId");
        currentMonth = intent.getStringExtra("currentMonth");
        // Both buttons reuse one Calendar. Each click first resets it from the date text, so
        // earlier moves do not add up.
        final Calendar calendar = Calendar.getInstance();
        formater = new SimpleDateFormat("yyyy-MM");

        timeLeft = (Button) findViewById(R.id.tv_time_left);
        timeLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Steps back from whatever the date text shows: month 03 becomes 02, and month
                    // 01 becomes 12 of the year before. Text not in yyyy-MM form throws
                    // ParseException, which is printed and leaves everything unchanged.
                    calendar.setTime(formater.parse(date.getText().toString()));
                    calendar.add(Calendar.MONTH, -1);
                    String time = formater.format(calendar.getTime());
                    currentMonth = time;
                    date.setText(time);
                    setLeftRightText(currentMonth);
                    getData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        timeRight = (Button) findViewById(R.id.tv_time_right);
        timeRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    calendar.setTime(formater.parse(date.getText().toString()));
                    calendar.add(Calendar.MONTH, 1);
                    String time = formater.format(calendar.getTime());
                    // A month later than the current one is refused with a toast before
                    // currentMonth, the text or the labels change, so browsing stops at the
                    // current month, which itself is allowed.
                    if (formater.parse(time).getTime() > formater.parse(TimeUtils
                            .formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay())).getTime()) {
                        Toast.makeText(BarChartActivity.this, getString(R.string.beyond_month), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentMonth = time;
                    date.setText(time);
                    setLeftRightText(currentMonth);
                    getData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        timePicker = new OFDatePicker(this, 1);
        date = (TextView) findViewById(R.id.date);
        textY = (TextView) findViewById(R.id.text_y);
        // Picks the axis label from the type code: 1001 kilometres, 1002 hours, 1003 litres, 5
        // minutes, and counts for any other or missing code.
        if ("1001".equals(alarmType)) {
            textY.setText("统计公里");
        } else if ("1002".equals(alarmType)) {
            textY.setText("统计小时");
        } else if ("1003".equals(alarmType)) {
            textY.setText("统计升");
        } else if ("5".equals(alarmType)) {
            textY.setText("统计分钟");
        } else {
            textY.setText("统计次数");
        }
        curMonth = (LinearLayout) findViewById(R.id.curMonth);
        curMonth.setOnClickListener(new DateClickListener());
        // The month from the intent is shown and queried as it is, without the future-month check
        // that the buttons and picker apply.
        date.setText(currentMonth);
        setLeftRightText(currentMonth);
        listView = (ListView) findViewById(R.id.listView);
        barChartaAdapter = new BarChartAdapter(this);
        listView.setAdapter(barChartaAdapter);
        setListener();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        tempTitle = MyApplication.tempTitle;
        String name = "";
        // Uses the department name from preferences, or the company name when that is empty. A
        // non-empty MyApplication.tempTitle overrides both, and copying it into tempTitle keeps
        // leaf-click comparisons in step with what is shown.
        name = TextUtils.isEmpty(MyApplication.getPref().deptName) ? MyApplication.getPref().corpName : MyApplication.getPref().deptName;
        if (!TextUtils.isEmpty(tempTitle)) {
            name = tempTitle;
        }
        setTitles(name);
    }

    private void setLeftRightText(String currentMonth) {
        // Labels the buttons with the months before and after currentMonth through the
        // R.string.month format, so they change with every reload.
        timeLeft.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(currentMonth, -1)));
        timeRight.setText(String.format(getResources().getString(R.string.month), TimeUtils.getNextOrPrevDate(currentMonth, 1)));
    }

    /**
     * Start and end month are both currentMonth, so each request covers exactly one month for the
     * chosen department or vehicle. uiSuccess handles the response by casting responsebean to the
     * bean class given here.
     */
    public void getData() {

        String corpId = MyApplication.getPref().corpId;
        String deptId = deptsId;
        String objId = vehicleId;
        String nmlsTransTimeStart = "";
        String nmlsTransType = typeId;
        String nmlsTransTimeYMStart = currentMonth;
        String nmlsTransTimeYMEnd = currentMonth;
        netPost("nmlsTransSummaryDetail", PackagePostData.nmlsTransSummaryDetail(corpId, deptId, objId, nmlsTransTimeStart,
                nmlsTransType, nmlsTransTimeYMStart, nmlsTransTimeYMEnd), NmlsTransSummaryDetailBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        NmlsTransSummaryDetailBean bean = (NmlsTransSummaryDetailBean) netMessageInfo.responsebean;
        ArrayList<NmlsTransSummaryDetailBean.DeptDetail> deptList = bean.detail.deptList;
        ArrayList<NmlsTransSummaryDetailBean.VehicleDetail> vehicleList = bean.detail.vehicleList;

        ArrayList<BarSingleChartActivity.NmlsTransSummaryDetail> objList = new ArrayList<BarSingleChartActivity.NmlsTransSummaryDetail>();

        for (NmlsTransSummaryDetailBean.DeptDetail deptDetail : deptList) {
            BarSingleChartActivity.NmlsTransSummaryDetail nmlsTransSummaryDetail = new BarSingleChartActivity.NmlsTransSummaryDetail();
            nmlsTransSummaryDetail.id = deptDetail.deptId;
            nmlsTransSummaryDetail.name = deptDetail.deptName;
            // Entries whose field for the current type is empty are dropped.
            if (TextUtils.isEmpty("5".equals(typeId) ? deptDetail.nmlsTransTime : deptDetail.nmlsTransNum)) {

            } else {
                // 统计时间
                if ("5".equals(typeId)) {
                    // Type 5 reads the time field as a float and truncates it, so "12.7" becomes
                    // 12. Every other type parses the count field as an integer, and a decimal
                    // there throws NumberFormatException.
                    nmlsTransSummaryDetail.nmlsTransNum = (int) Float.parseFloat(deptDetail.nmlsTransTime);
                } else {
                    nmlsTransSummaryDetail.nmlsTransNum = Integer.parseInt(deptDetail.nmlsTransNum);
                }
                objList.add(nmlsTransSummaryDetail);
            }
        }
        // Vehicle entries are converted the same way and appended after the department entries, so
        // both kinds share one list before sorting.
        for (NmlsTransSummaryDetailBean.VehicleDetail vehicleDetail : vehicleList) {
            BarSingleChartActivity.NmlsTransSummaryDetail nmlsTransSummaryDetail = new BarSingleChartActivity.NmlsTransSummaryDetail();
            nmlsTransSummaryDetail.id = vehicleDetail.vehicleId;
            nmlsTransSummaryDetail.name = vehicleDetail.vehicleName;
            if (TextUtils.isEmpty("5".equals(typeId) ? vehicleDetail.nmlsTransTime : vehicleDetail.nmlsTransNum)) {
            } else {

                // 统计时间
                if ("5".equals(typeId)) {
                    nmlsTransSummaryDetail.nmlsTransNum = (int) Float.parseFloat(vehicleDetail.nmlsTransTime);
                } else {
                    nmlsTransSummaryDetail.nmlsTransNum = Integer.parseInt(vehicleDetail.nmlsTransNum);
                }
                objList.add(nmlsTransSummaryDetail);

            }
        }
        // The arguments are swapped to give descending order, so values 3, 8, 5 end up as 8, 5, 3.
        Collections.sort(objList, new Comparator<BarSingleChartActivity.NmlsTransSummaryDetail>() {
            @Override
            public int compare(BarSingleChartActivity.NmlsTransSummaryDetail lhs, BarSingleChartActivity.NmlsTransSummaryDetail rhs) {
                return Double.compare((double) rhs.nmlsTransNum, (double) lhs.nmlsTransNum);
            }
        });
        // The adapter's own list is cleared and refilled, so entries from the previous month or
        // node do not remain.
        barChartaAdapter.getData().clear();
        barChartaAdapter.getData().addAll(objList);
        // Starts at 0, so an empty list gives a maximum of 0. It is passed to setMaxValue before
        // notifyDataSetChanged, so the redraw sees both the new list and the new maximum.
        int maxValue = 0;
        for (BarSingleChartActivity.NmlsTransSummaryDetail nmlsTransSummaryDetail : objList) {
            if (nmlsTransSummaryDetail.nmlsTransNum > maxValue) {
                maxValue = nmlsTransSummaryDetail.nmlsTransNum;
            }
        }
        barChartaAdapter.setMaxValue(maxValue);
        barChartaAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the month picker from the month bar. If TimeUtils.compareTime against the current
     * month returns true, the pick shows the beyond_month toast and changes nothing. Any other
     * pick becomes currentMonth and reloads.
     */
    private class DateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            timePicker.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String dateString) {
                    if (TimeUtils.compareTime(dateString,
                            TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay()), 1)) {
                        Toast.makeText(BarChartActivity.this, R.string.beyond_month, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    date.setText(dateString);
                    currentMonth = date.getText().toString();
                    setLeftRightText(currentMonth);
                    getData();
                }
            });
        }
    }

    private void setListener() {
        setCarOrDepartStaus(0);
        setSingleMode(true);
        this.setTreeItemClickedListener(new TreeView.OnLeafClickListener() {

            @Override
            public void onLeafClick(TreeView.Leaf leaf, int position, View view) {
                slideMenu.toggle();
                // Leaves are cast to SubDept. The title is deptName when it is set and lpno
                // otherwise.
                SubDept deptName = (SubDept) leaf;
                String lpno = "";
                if (!TextUtils.isEmpty(deptName.deptName)) {
                    lpno = deptName.deptName;
                } else {
                    lpno = deptName.lpno;
                }
                setTitles(lpno);
                // Stored in MyApplication.tempTitle so onResume restores this title when the
                // screen comes back.
                MyApplication.tempTitle = lpno;
                String oldDeptsId = deptsId;
                String oldVehicleId = vehicleId;

                // With no department in preferences, the leaf's own deptId is used, except that
                // the company's own id clears it to empty. With a department in preferences,
                // deptsId stays that department and only the vehicle id follows the leaf. The same
                // values are copied to MyApplication.tempDeptId and tempObjId.
                if (TextUtils.isEmpty(MyApplication.getPref().deptId)) {
                    if (TextUtils.isEmpty(deptName.deptId) || (!deptName.deptId.equals(MyApplication.getPref().corpId))) {
                        MyApplication.tempDeptId = deptName.deptId;
                        deptsId = deptName.deptId;
                    } else {
                        MyApplication.tempDeptId = "";
                        deptsId = "";
                    }

                    MyApplication.tempObjId = deptName.objId;
                    vehicleId = deptName.objId;
                } else {
                    MyApplication.tempDeptId = MyApplication.getPref().deptId;
                    MyApplication.tempObjId = deptName.objId;
                    deptsId = MyApplication.getPref().deptId;
                    vehicleId = deptName.objId;
                }

                // The reload and ChangeDataAEvent depend on the display name and the ids. Tapping
                // the leaf that is already selected just toggles the menu.
                if (!lpno.equals(tempTitle) || !TextUtils.equals(oldDeptsId, deptsId)
                        || !TextUtils.equals(oldVehicleId, vehicleId)) {
                    tempTitle = lpno;
                    getData();
                    EventBus.getDefault().post(new ChangeDataAEvent());
                }
            }
        });
    }

    public class NmlsTransSummaryDetail {
        public String name;
        public Integer nmlsTransTime;
        public String id;
        public Integer nmlsTransNum;
    }

}
