package com.tordalia.app.activity;

import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.RealRecordTraceMapFragment;

/**
 * Shows one object's track between "startTime" and "endTime" on the map. "alarmType" is optional;
 * the alarm cost screens pass their fee type under it.
 */
public class ShowTraceSegActivity extends BaseActivity {

    private RealRecordTraceMapFragment mapFragment;
    private String objId;
    private String startTime;
    private String endTime;
    private String alarmType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_trace_seg);
        setTitles(R.string.history_path);
        objId = getIntent().getStringExtra("objId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        alarmType = getIntent().getStringExtra("alarmType");
        mapFragment = RealRecordTraceMapFragment.getInstance(startTime, endTime, objId, alarmType, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.trace_seg_container, mapFragment).commit();
    }
}
