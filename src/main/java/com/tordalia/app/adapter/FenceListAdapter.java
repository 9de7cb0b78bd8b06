/*
 * Lists efence entries, each with a name and an on/off image, and a tap on the image flips the
 * entry on the server. The tap records the row index in currentItem and calls startOrEndEfence,
 * which shows a progress HUD and posts through NetWorkHelp under the thread name "activeEfence" or
 * "deactiveEfence". In the callbacks, success sets efenceStatus to 1 or 0 on the row at
 * currentItem and refreshes the list, errors are shown as toasts, and finish dismisses the HUD.
 * Both constructors cast the context to LifecycleOwner, so the context must also be one.
 */
package com.tordalia.app.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.BaseBean;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;

import java.util.List;

public class FenceListAdapter extends BaseAdapter implements NetWorkHelpInterf  {
	private List<EFenceListBean.EfenceBean> efenceLists;
	private LayoutInflater mInflater;
	public NetWorkHelp mNetHelp;
	private Context context;
	/**
	 * This holds the row of the latest tap. A response updates whichever row this points to when
	 * the response arrives.
	 */
	private int currentItem;
	

		public FenceListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			mNetHelp = new NetWorkHelp(context, this,(LifecycleOwner) context);
		}
		public FenceListAdapter(Context context, List<EFenceListBean.EfenceBean> efenceLists) {
			mInflater = LayoutInflater.from(context);
			this.efenceLists = efenceLists;
			this.context = context;
			mNetHelp = new NetWorkHelp(context, this,(LifecycleOwner) context);
		}

		@Override
		public int getCount() {
			if (efenceLists!=null) {
				return efenceLists.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (efenceLists!=null&&position>-1) {
				return efenceLists.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_efence_list, null);
				Holder holder = new Holder();
				holder.vEfenceName = (TextView) convertView
						.findViewById(R.id.item_efence_name);
				holder.vEfenceStatus = (ImageView) convertView
						.findViewById(R.id.item_efence_status);
				convertView.setTag(holder);
			}
			bindView(convertView, position);
			return convertView;
		}

		private void bindView(View view, final int position) {
			final Holder holder = (Holder) view.getTag();
			holder.vEfenceName.setText(efenceLists.get(position).efenceName);
			// Only a status of 1 counts as on. Any other value, such as 0 or 2, shows toggle_off
			// and stores false in holder.status.
			if (efenceLists.get(position).efenceStatus==1) {
				holder.vEfenceStatus.setBackgroundResource(R.drawable.toggle_on);
				holder.status = true;
			} else {
				holder.vEfenceStatus.setBackgroundResource(R.drawable.toggle_off);
				holder.status = false;
			}
			
			holder.vEfenceStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clicked) {
					currentItem = position;
					// The request asks for the opposite of the shown state. For example, a row
					// showing toggle_on sends false, which leads to a deactivate request.
					startOrEndEfence(efenceLists.get(position).efenceId,!holder.status);
				}
			});
			
		}

		class Holder {
			boolean status;
			TextView vEfenceName;
			ImageView vEfenceStatus;
		}

		public void clear() {
			efenceLists.clear();
		}

		public void setDataSources(List<EFenceListBean.EfenceBean> efenceLists) {
			this.efenceLists = efenceLists;
			notifyDataSetChanged();
		}
		
		/**
		 * The status chooses both the HUD key and the thread name, and uiSuccess later tests that
		 * same thread name. For example, true posts as "activeEfence", and on success the row's
		 * efenceStatus becomes 1.
		 */
		public void startOrEndEfence(final String id,boolean status){
			if (status) {
				mNetHelp.showProgressHUD(null,"activeEfence");
			}else {
				mNetHelp.showProgressHUD(null,"deactiveEfence");
			}
			String httpData=PackagePostData.fenceActive(id, status);
			if (status) {
				mNetHelp.netPost("activeEfence",MyApplication.APP_URL, httpData, BaseBean.class);
			}else {
				mNetHelp.netPost("deactiveEfence",MyApplication.APP_URL, httpData, BaseBean.class);
			}
		}

		@Override
		public void uiSuccess(NetMessageInfo result) {
			
			// Any thread name other than "activeEfence", including "deactiveEfence", sets the
			// status to 0.
			if (result.threadName.equals("activeEfence")) {
				efenceLists.get(currentItem).efenceStatus = 1;
			}else {
				efenceLists.get(currentItem).efenceStatus = 0;
			}
			notifyDataSetChanged();
			
		}

		@Override
		public void uiError(NetMessageInfo result) {
			// The server's resultNote is shown only when a response bean came back; otherwise the
			// error is silent.
			if (result.responsebean!=null) {
				Toast.makeText(context, result.responsebean.resultNote, Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void uiFailure(NetMessageInfo result) {
			 Toast.makeText(context, result.errorsId, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void uiFinish(NetMessageInfo result) {
			// This closes the HUD that startOrEndEfence opened.
			mNetHelp.dismissHud();
		}

		@Override
		public void InterruptNet(String threadName) {
			
		}

	}
