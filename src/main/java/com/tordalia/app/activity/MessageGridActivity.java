package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.CarMessageAllTypeAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.CarMessageType;
import com.tordalia.app.bean.vmgAlarmUnHandleCountbean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageGridActivity extends BaseActivity {
	GridView gridview;
	CarMessageAllTypeAdapter messageAllTypeAdapter;
	String vehicleId;
	List<CarMessageType> datas = new ArrayList<>();
	HashMap<String, Integer> cache = new HashMap<>();

	public static void instance(Context context, String vehicleId) {
		Bundle extras = new Bundle();
		extras.putString("vehicleId", vehicleId);
		ActivityUtil.startActivity(context, MessageGridActivity.class, extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_grid);
		setTitles("所有类型");
		vehicleId = getIntent().getStringExtra("vehicleId");
		gridview = (GridView) findViewById(R.id.gridview);
		messageAllTypeAdapter = new CarMessageAllTypeAdapter(this, datas);
		if (Utils.getRightIsMananger()) {
			datas.addAll(CarMessageType.getManagerMsg());
		} else {
			datas.addAll(CarMessageType.getDriverMsg());
		}
		gridview.setAdapter(messageAllTypeAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MessageGridActivity.this, MessageListActivity.class);
				intent.putExtra("msgType", datas.get(position).msgType);
				intent.putExtra("vehicleId", vehicleId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUnread(vehicleId);
	}

	@Override
	public void uiSuccess(NetMessageInfo msgInfo) {
		super.uiSuccess(msgInfo);
		if ("vmgAlarmUnHandleCount".equalsIgnoreCase(msgInfo.threadName)) {
			vmgAlarmUnHandleCountbean unHandleCountBean = (vmgAlarmUnHandleCountbean) msgInfo.responsebean;
			for (vmgAlarmUnHandleCountbean.Data unHandle : unHandleCountBean.detail.datas) {
				cache.put(unHandle.pushMsgType, unHandle.unHandleCount);
			}
			filterData();
		}
	}

	private void filterData() {
		for (CarMessageType carAlarmCategory : datas) {
			if (cache.get(carAlarmCategory.msgType) !=null) {
				carAlarmCategory.unread = cache.get(carAlarmCategory.msgType);
			}
		}
		messageAllTypeAdapter.notifyDataSetChanged();
	}

	private void getUnread(String vehicleId) {
		netPost("vmgAlarmUnHandleCount", PackagePostData.vmgAlarmUnHandleCount(vehicleId),
				vmgAlarmUnHandleCountbean.class);
	}

}
