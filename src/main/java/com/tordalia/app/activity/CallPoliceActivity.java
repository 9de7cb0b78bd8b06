/*
 * Shows the user's rescue phone contacts from the server, lets the user mark one of them locally,
 * and sends the marked contact back as the rescue number. initView wires the list, the add, edit
 * and delete actions and the send button, then starts the first fetch. uiSuccess routes each reply
 * by the name passed to netPost: a list reply refills the shared tips list, a delete reply fetches
 * again, and a set reply shows a notice that closes the screen with result 1000. An entry whose
 * status is "1" is the marked row, and the add/edit screen returning 1000 also triggers a fetch.
 */
package com.tordalia.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.MobilePhoneListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CallPoliceActivity extends BaseActivity {
	private ListView lvAddress;
	/**
	 * The adapter is built on this same list object, so clearing or filling it and then calling
	 * notifyDataSetChanged is how the rows change.
	 */
	private List<MobilePhoneListBean.DetailBean.ListBean> tips = new ArrayList<>();
	private AddressListAdapter addressListAdapter;
	private AlertDialog alertDialog;
	private LinearLayout ll;
	private AlertDialog dialog;
	private String selectRecId;
	private String selectName;
	private String selectPhone;
	/**
	 * Set as soon as delete is picked from the menu, even if the confirmation is then not
	 * accepted; it makes back press return result 1000.
	 */
	private boolean isDelete = false;
	/**
	 * Position of the marked row as first drawn after the latest fetch; tapping another row does
	 * not move it.
	 */
	private int defaultPosition = 0;
	/**
	 * Reset by every fetch, and cleared by getView once it draws a marked row, so defaultPosition
	 * is recorded once per fetch.
	 */
	private boolean isFirstGet = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_call_police);
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No break, so the last entry with status "1" wins; if none is marked, the values
				// from any earlier send stay and are sent again.
				for (int i = 0; i < tips.size(); i++) {
					if(tips.get(i).status.equals("1")){
						selectRecId = tips.get(i).recId ;
						selectName = tips.get(i).remarkName ;
						selectPhone = tips.get(i).mobilePhone ;
					}
				}
				setRescueMobilePhone(selectRecId);
			}
		});
		lvAddress = (ListView) this.findViewById(R.id.ll_address);
		ll = (LinearLayout) this.findViewById(R.id.ll);
		addressListAdapter = new AddressListAdapter(this, tips);
		lvAddress.setAdapter(addressListAdapter);
		lvAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Entries with isInit "1" get no menu, but the long click is still consumed by
				// returning true.
				if (!((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).isInit.equals("1")) {
					// Closes a menu left open by an earlier long click before a new one replaces
					// the field.
					if (alertDialog != null) {
						if (alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
					alertDialog = new AlertDialog.Builder(CallPoliceActivity.this).setItems(new String[] { getString(R.string.edit), getString(R.string.motorcade_hall_tour_delete) }, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								Intent intent = new Intent(CallPoliceActivity.this, CallAddActivity.class);
								// Request code 1000 pairs with onActivityResult, which refetches
								// only when the add/edit screen also answers 1000.
								intent.putExtra("type", 2); // 编辑 type 2
								intent.putExtra("phone", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).mobilePhone);
								intent.putExtra("name", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).remarkName);
								intent.putExtra("id", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
								startActivityForResult(intent, 1000);
							} else if (which == 1) {
								isDelete = true ;
								// Compares against the position stored at fetch time: if row 2 was
								// marked when the list loaded and the user has since tapped row 0,
								// deleting row 2 still asks for confirmation.
								if(position == defaultPosition){ // 删除的是默认联系人，先确认
									OFAlertDialog confirmDialog = new OFAlertDialog(CallPoliceActivity.this);
									confirmDialog.setTitles(R.string.notice);
									confirmDialog.setMessage(getString(R.string.is_delete_callpolice));
									confirmDialog.setPositiveButtonListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 要删除的地址
											delRescueMobilePhone(((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
										}
									});
									confirmDialog.show();
								}else{
									delRescueMobilePhone(((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
								}
							}
							// Closes the menu for both choices; the confirmation dialog is
							// separate and stays open.
							alertDialog.dismiss();
						}
					}).create();
					alertDialog.show();
				}
				return true;
			}
		});
		lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Moves the mark locally: statuses [1,0,0] with row 2 tapped become [0,0,1]. The
				// server learns of it only through the send button.
				if (!tips.get(position).status.equals("1")) {
					for (int i = 0; i < tips.size(); i++) {
						if (tips.get(i).status.equals("1")) {
							tips.get(i).status = "0";
						}
						if (i == position) {
							tips.get(i).status = "1";
						}
					}
					addressListAdapter.notifyDataSetChanged();
				}
			}
		});

		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CallPoliceActivity.this,CallAddActivity.class) ;
				intent.putExtra("type",1);  //添加
				startActivityForResult(intent,1000);
			}
		});
		getRescueMobilePhoneList();
	}

	// 获取救援电话列表
	private void getRescueMobilePhoneList() {
		// Lets the next redraw record defaultPosition again for the new list.
		isFirstGet = true ;
		netPost("getRescueMobilePhoneList", PackagePostData.getRescueMobilePhoneList(), MobilePhoneListBean.class);
	}

	private void delRescueMobilePhone(String recId) {
		netPost("delRescueMobilePhone", PackagePostData.delRescueMobilePhone(recId), OFBaseBean.class);
	}

	private void setRescueMobilePhone(String recId) {
		netPost("setRescueMobilePhone", PackagePostData.setRescueMobilePhone(recId), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// threadName is the first argument given to netPost, which is how each reply finds its
		// branch.
		if ("getRescueMobilePhoneList".equals(netMessageInfo.threadName)) {
			MobilePhoneListBean responsebean = (MobilePhoneListBean) netMessageInfo.responsebean;
			// A null or empty list empties the rows on screen. detail itself is assumed non-null.
			tips.clear();
			if (responsebean.detail.list != null && responsebean.detail.list.size() > 0) {
				tips.addAll(responsebean.detail.list);
			}
			addressListAdapter.notifyDataSetChanged();
		} else if ("delRescueMobilePhone".equals(netMessageInfo.threadName)) {
			// The list on screen is not edited in place; it comes back fresh from the server.
			getRescueMobilePhoneList(); // 更新数据
		} else if ("setRescueMobilePhone".equals(netMessageInfo.threadName)) {
			// 设置成功
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.remind))
					.setMessage(getString(R.string.you_have) + selectName + ":" + selectPhone +  getString(R.string.setting_callpolice))
					.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							// Result 1000 is the same code back press sends after a delete.
							setResult(1000);
							finish();
						}
					}).create();
			dialog.show();
		}
	}

	/**
	 * Draws each contact with a mark and an icon shown only for status "1", and records
	 * defaultPosition as a side effect while drawing.
	 */
	public class AddressListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context mContext;
		private List<MobilePhoneListBean.DetailBean.ListBean> datas;

		public AddressListAdapter(Context c, List<MobilePhoneListBean.DetailBean.ListBean> beans) {
			mContext = c;
			datas = beans;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// datas is the activity's tips list, so the count follows its contents.
			return (datas == null) ? 0 : datas.size();
		}

		@Override
		public MobilePhoneListBean.DetailBean.ListBean getItem(int position) {
			return (datas == null) ? null : datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids shift when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and keep their views in a ViewHolder tag; recycled rows
			// reuse it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_call_info_list, parent, false);
				holder.tvName = convertView.findViewById(R.id.tv_name);
				holder.tvPhone = convertView.findViewById(R.id.tv_phone);
				holder.imgCheck = convertView.findViewById(R.id.img_check);
				holder.img = convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MobilePhoneListBean.DetailBean.ListBean bean = datas.get(position);
			if (bean != null) {
				holder.tvName.setText(bean.remarkName == null ? "" : bean.remarkName);
				holder.tvPhone.setText(bean.mobilePhone == null ? "" : bean.mobilePhone);
				// status is read without a null check, so every entry needs one.
				if (bean.status.equals("1")) {
					if( isFirstGet){
						defaultPosition = position ;
						isFirstGet = false ;
					}
					holder.imgCheck.setVisibility(View.VISIBLE);
					holder.img.setVisibility(View.VISIBLE);
				}else{
					holder.imgCheck.setVisibility(View.GONE);
					holder.img.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvName, tvPhone;
			ImageView imgCheck, img;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1000.
		if (requestCode == 1000 && resultCode == 1000) {
			getRescueMobilePhoneList();
		}

	}

	@Override
	public void onBackPressed() {
		// After any delete, back press reports result 1000 instead of a plain close.
		if( isDelete ){
			setResult(1000);
			finish();
		}else{
			super.onBackPressed();
		}
	}
}
