package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.VehicleListRow;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Department tree list: rows are VehicleListRow under keys 0..n-1 of the data map, shown by
 * showtype as a section title (0), a vehicle or person (1) or a department (2). A long press on a
 * row switches the multi-select mode and reports it with the row's department.
 */
public class VehicleListAdapter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_VEHICLE = 1;
    private static final int TYPE_DEPARTMENT = 2;

    private LayoutInflater mInflater;
    private Map<Integer, Object> dataMap = new HashMap<Integer, Object>();
    private DisplayImageOptions options = AndroidUtils.getImageOptions(R.drawable.car_logo);
    private VehicleListItemClickListener mListener;
    private boolean isMuilt = false;

    public interface VehicleListItemClickListener {
        void onClick(String deptId, String departMentName, boolean isMuilt);
    }

    public VehicleListAdapter(Context context, ListView listView) {
        mInflater = LayoutInflater.from(context);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleListRow row = (VehicleListRow) dataMap.get(position);
                if (row == null || mListener == null) {
                    return false;
                }
                isMuilt = !isMuilt;
                mListener.onClick(row.deptId, row.deptName, isMuilt);
                return true;
            }
        });
    }

    public void setVehicleListItemClickListenerr(VehicleListItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The live map; the caller fills it and calls notifyDataSetChanged.
     */
    public Map<Integer, Object> getDataMap() {
        return dataMap;
    }

    public void clear() {
        dataMap.clear();
    }

    @Override
    public int getCount() {
        return dataMap.size();
    }

    @Override
    public Object getItem(int position) {
        return dataMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int showtype = ((VehicleListRow) dataMap.get(position)).showtype;
        if (showtype == TYPE_VEHICLE || showtype == TYPE_DEPARTMENT) {
            return showtype;
        }
        return TYPE_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleListRow row = (VehicleListRow) dataMap.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_VEHICLE) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_vehicle_row, parent, false);
                holder = new ViewHolder();
                holder.tv_lpno = (TextView) convertView.findViewById(R.id.lpno);
                holder.tv_status = (TextView) convertView.findViewById(R.id.status_context);
                holder.tv_name = (TextView) convertView.findViewById(R.id.corpnametext);
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_lpno.setText(row.lpno);
            holder.tv_status.setText(row.state);
            holder.tv_name.setText(row.title);
            ImageLoader.getInstance().displayImage(row.icon_url, holder.photo, options);
        } else if (type == TYPE_DEPARTMENT) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.dialog_listitem, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.deptName);
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.car_group_info_list_item, parent, false);
            }
            ((TextView) convertView).setText(row.title);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_lpno;
        TextView tv_status;
        TextView tv_name;
        ImageView photo;
    }
}
