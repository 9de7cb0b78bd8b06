package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.VehicleOrderListBean.VehicleOrderBean;

import java.util.ArrayList;

/**
 * The driver's task list: passenger, apply time, route, times and status of each order.
 */
public class VehicleOrderItemAdapter extends BaseAdapter {
    public ArrayList<VehicleOrderBean> orderDataList;
    private LayoutInflater layoutInflater;
    public Context mContext;

    public VehicleOrderItemAdapter(Context ctx) {
        mContext = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        orderDataList = new ArrayList<VehicleOrderBean>();
    }

    @Override
    public int getCount() {
        return orderDataList.size();
    }

    @Override
    public VehicleOrderBean getItem(int position) {
        return orderDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_orders, null);
            ViewHolder holder = new ViewHolder();
            holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.apply_time = (TextView) convertView.findViewById(R.id.apply_time);
            holder.address_start = (TextView) convertView.findViewById(R.id.address_start);
            holder.address_end = (TextView) convertView.findViewById(R.id.address_end);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.use_status = (TextView) convertView.findViewById(R.id.use_status);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindView(holder, getItem(position));
        return convertView;
    }

    private void bindView(ViewHolder holder, VehicleOrderBean bean) {
        holder.user_img.setImageResource(R.drawable.head_image);
        holder.apply_time.setText(!TextUtils.isEmpty(bean.applyTime) ? bean.applyTime : "--");
        holder.user_name.setText(!TextUtils.isEmpty(bean.passengerName) ? bean.passengerName + "的用车" : "--的用车");
        holder.address_start.setText(bean.startPoint);
        holder.address_end.setText(bean.endPoint);
        // Completed orders show the real times, running ones the real start and the planned end,
        // the others the planned times, as on the task detail screen.
        String time_start;
        String time_end;
        if ("3".equals(bean.status)) {
            time_start = bean.executeTime;
            time_end = bean.endTime;
        } else if ("2".equals(bean.status)) {
            time_start = bean.executeTime;
            time_end = bean.planEndTime;
        } else {
            time_start = bean.planStartTime;
            time_end = bean.planEndTime;
        }
        holder.start_time.setText("用车日期：" + (!TextUtils.isEmpty(time_start) ? time_start : "--"));
        holder.end_time.setText("返回日期：" + (!TextUtils.isEmpty(time_end) ? time_end : "--"));
        // 0待审批 1待执行 2执行中 3已完成 4已驳回 5已取消 10待接单
        int status = 0;
        int color = R.color.b9;
        if ("10".equals(bean.status)) {
            status = R.string.prepare_sure;
            color = R.color.d7;
        } else if ("0".equals(bean.status)) {
            status = R.string.prepare_to_approval;
            color = R.color.red;
        } else if ("1".equals(bean.status)) {
            status = R.string.prepare_to_execute;
            color = R.color.red;
        } else if ("2".equals(bean.status)) {
            status = R.string.executing;
            color = R.color.d7;
        } else if ("3".equals(bean.status)) {
            status = R.string.is_over;
        } else if ("4".equals(bean.status)) {
            status = R.string.is_reject;
        } else if ("5".equals(bean.status)) {
            status = R.string.is_cancel_state;
        }
        holder.use_status.setText(status == 0 ? "" : mContext.getString(status));
        holder.use_status.setTextColor(mContext.getResources().getColor(color));
    }

    class ViewHolder {
        public ImageView user_img;
        public TextView user_name;
        public TextView apply_time;
        public TextView address_start;
        public TextView address_end;
        public TextView start_time;
        public TextView end_time;
        public TextView use_status;
    }

    /**
     * The list is kept by reference.
     */
    public void setDataSource(ArrayList<VehicleOrderBean> dataList) {
        orderDataList = dataList;
        notifyDataSetChanged();
    }
}
