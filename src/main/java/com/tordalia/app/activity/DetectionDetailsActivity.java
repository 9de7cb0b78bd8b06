/*
 * Displays a single vehicle-exam record passed in the launching intent. The record's paramValue,
 * penaltyDesc and detail fields each go to their own text view under a fixed "详情" title.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.VehicleExamBean;

/**
 * 年检详情
 */

public class DetectionDetailsActivity extends BaseActivity {
	TextView mDetail, mDesc, mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detection_detail);
		setTitles("详情");
		mDetail = (TextView) findViewById(R.id.detail);
		mDesc = (TextView) findViewById(R.id.desc);
		// The title view ID is referenced through the com.google.zxing R class.
		mTitle = (TextView) findViewById(com.google.zxing.R.id.title);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras holding a VehicleExamBean.VehicleExam under "VehicleExam";
		// the fields are read from it directly.
		VehicleExamBean.VehicleExam vehmod = (VehicleExamBean.VehicleExam) bundle.getSerializable("VehicleExam");
		mTitle.setText(vehmod.paramValue);
		mDesc.setText(vehmod.penaltyDesc);
		mDetail.setText(vehmod.detail);
	}
}
