package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.GetFreeExpeVehicleNumBean;

import java.util.List;

/**
 * Dialog list of fleet sizes, showing vehicleNumDesc.
 */
public class VehicleNumAdapter extends BaseAdapter {

    private Context mContext;

    private List<GetFreeExpeVehicleNumBean.VehicleNum> datas;

    private LayoutInflater inflater;

    public VehicleNumAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Null makes the list empty.
     */
    public void setData(List<GetFreeExpeVehicleNumBean.VehicleNum> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public GetFreeExpeVehicleNumBean.VehicleNum getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_listitem, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(datas.get(position).vehicleNumDesc);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
