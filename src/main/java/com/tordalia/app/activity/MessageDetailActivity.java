package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.CorpDeptVehicleListV2Bean;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.db.MessageInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {
	private MessageAdapter adapter;
	private ListView listview;
	private String msgType;
	private String caseId;
	private MyFootView footView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelistview);

		listview = (ListView) findViewById(R.id.messagelist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < adapter.getCount()) {
					final MessageInfo mg = (MessageInfo) adapter.getData().get(position);
					String objId = "",name="",lpno = "",type="";
					try {
						JSONObject object = new JSONObject(mg.msgbody);
						if (object.has("type")&&object.getString("type") != null) {
							type = object.getString("type");
						}
						if (object.has("objId")&&object.getString("objId") != null) {
							objId = object.getString("objId");
						}
						if (object.has("name")&&object.getString("name") != null) {
							name = object.getString("name");
						}
						if (object.has("lpno")&&object.getString("lpno") != null) {
							lpno=object.getString("lpno");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updateRead(mg);
					EventBus.getDefault().post(new MessageAEvent());
				}
			}
		});
		adapter = new MessageAdapter(this);
		footView = new MyFootView(this);
		listview.addFooterView(footView,null,false);
		listview.setAdapter(adapter);
		Intent intent = getIntent();
		msgType = intent.getStringExtra("msgType");
		caseId = intent.getStringExtra("caseId");
		setTitles(getMsgMapping(msgType));
		refreshList();
		EventBus.getDefault().registerSticky(this);

		if ("62".equals(msgType) && caseId != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					final OFAlertDialog dialog = new OFAlertDialog(MessageDetailActivity.this);
					dialog.setTitles(R.string.warn_title);
					dialog.setCancelable(false);
					dialog.setMessage("是否立即观看报警直播？");
					dialog.setPositiveButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							getLiveData(caseId);
						}
					});

					dialog.show();

				}
			}, 1000);
		}
	}

	private void getLiveData(String caseIds) {
		showProgressHUD("getSingleSoldierMsgById");
		netPost("getSingleSoldierMsgById", PackagePostData.getSingleSoldierMsgById(caseIds),
				CorpDeptVehicleListV2Bean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msgInfo) {
		if ("getSingleSoldierMsgById".equals(msgInfo.threadName)) {
			CorpDeptVehicleListV2Bean vehicleListbean = (CorpDeptVehicleListV2Bean) msgInfo.responsebean;
			if (vehicleListbean.detail != null && !vehicleListbean.detail.vehicleList.isEmpty()) {
				CorpDeptVehicleListV1Bean.VehicleBean2 vehicleBean = vehicleListbean.detail.vehicleList.get(0);
			}
		}
	}

	private void updateRead(MessageInfo mg) {
		MessageDBHelper dbHelper = new MessageDBHelper();
		dbHelper.open(MessageDetailActivity.this);
		dbHelper.updateRead(mg, 1);
		dbHelper.close();
		refreshList();
	}

	public void onEventMainThread(MessageAEvent event) {
		refreshList();
	}

	public void refreshList() {
		MessageDBHelper dbHelper = new MessageDBHelper();
		dbHelper.open(MessageDetailActivity.this);
		ArrayList<MessageInfo> datas = dbHelper.getTypeMessage(msgType);
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
		if (datas.size() == 0) {
			footView.showGetOverText(getResources().getString(R.string.no_message));
		} else {
			footView.showGetOverText(getResources().getString(R.string.getalldata));
		}
		dbHelper.close();
	}

	private HashMap<String, Integer> msgMapping;

	private String getMsgMapping(String msgType) {
		if (msgMapping == null) {
			msgMapping = new HashMap<String, Integer>();
			msgMapping.put("17", R.string.dian_huo);
			msgMapping.put("25", R.string.illegal_remind);

			msgMapping.put("24", R.string.area_car_reminder);
			msgMapping.put("9", R.string.vehicle_dismantling_remind);
			msgMapping.put("20", R.string.no_matching_car_reminder);
			msgMapping.put("13", R.string.out_of_bounds_to_remind);

			msgMapping.put("7", R.string.car_crash_msg);
			msgMapping.put("1", R.string.car_trouble_msg);
			msgMapping.put("16", R.string.car_insure_msg);
			msgMapping.put("2", R.string.maintain_msg);
			msgMapping.put("15", R.string.car_yearcheck_msg);
			msgMapping.put("8", R.string.low_voltage_msg);
			
			msgMapping.put("62", R.string.car_live_msg);
		}
		if (msgMapping.get(msgType) == null) {
			return getResources().getString(R.string.no_reminder);
		}
		return getResources().getString(msgMapping.get(msgType));
	}

	class MessageAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MessageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		ArrayList<MessageInfo> data = new ArrayList<MessageInfo>();

		public void setData(ArrayList<MessageInfo> data) {
			this.data = data;
		}

		public ArrayList<MessageInfo> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.messageitem, null);
				holder = new ViewHold();
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);
				holder.imageindicator = (ImageView) convertView.findViewById(R.id.imageindicator);
				holder.localtime = (TextView) convertView.findViewById(R.id.localtime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHold) convertView.getTag();
			}
			MessageInfo mi = data.get(position);
			String msgContent = "";
			try {
				JSONObject bodyJson = new JSONObject(mi.msgbody);
				msgContent = bodyJson.getString("msg");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			holder.imageindicator.setVisibility(View.INVISIBLE);
			holder.title.setText(getResources().getString(R.string.message_warn));
			holder.detail.setText(msgContent);
			holder.localtime.setText(mi.localtime);
			if(mi.isread==0){
				holder.image.setBackgroundResource(R.drawable.message_unread);
			}else {
				holder.image.setBackgroundResource(R.drawable.message_read);
			}

			return convertView;
		}

		class ViewHold {
			TextView title;
			TextView detail;
			ImageView image;
			ImageView imageindicator;
			TextView localtime;
		}
	}

	private void deleteAll() {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.warn_title);
		dialog.setMessage("是否清空消息");
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDBHelper dbHelper = new MessageDBHelper();
				dbHelper.open(MessageDetailActivity.this);
				dbHelper.deleteMsgType(msgType);
				dbHelper.close();
				refreshList();
				dialog.dismiss();
				EventBus.getDefault().post(new MessageAEvent());
			}
		});
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.add(0, R.id.action_clear_message, 0, R.string.clear_message);
		MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_clear_message) {
			deleteAll();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
