/*
 * Shows one summary row per ComprehensiveInfo: a name or number, an online column and a set of
 * usage figures copied straight from the bean's string fields. Rows live in mFeeds, which getData
 * hands out as the live list. Callers fill that list and must then call notifyDataSetChanged
 * themselves, since the adapter has no setter.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.fragment.ComprehensiveSticFragment;
import com.tordalia.app.util.AndroidUtils;

import java.util.ArrayList;

public class ComprehensiveSticAdapter extends BaseAdapter {

    private LayoutInflater                              inflater   = null;
    private Context                                     mContext   = null;
    ArrayList<ComprehensiveSticFragment.ComprehensiveInfo> mFeeds     = new ArrayList<ComprehensiveSticFragment.ComprehensiveInfo>();

    public ComprehensiveSticAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;

    }

    public ArrayList<ComprehensiveSticFragment.ComprehensiveInfo> getData(){
        return mFeeds;
    }
    @Override
    public int getCount() {
        return mFeeds.size();
    }

    @Override
    public ComprehensiveSticFragment.ComprehensiveInfo getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ComprehensiveSticFragment.ComprehensiveInfo comprehensiveInfo = mFeeds.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = (View) inflater.inflate(R.layout.comprehensivestic_item, null);
            viewHolder.deptName = (TextView) convertView.findViewById(R.id.deptName);
            viewHolder.hOnlineStatus = (TextView) convertView.findViewById(R.id.hOnlineStatus);
            viewHolder.lineStatusText = (TextView) convertView.findViewById(R.id.line_status_text);
            viewHolder.mile = (TextView) convertView.findViewById(R.id.mile);
            viewHolder.efenceCountTotal = (TextView) convertView.findViewById(R.id.efenceCountTotal);
            viewHolder.fuel = (TextView) convertView.findViewById(R.id.fuel);
            viewHolder.poweroffCount = (TextView) convertView.findViewById(R.id.poweroffCount);
            viewHolder.accumulativeDriveTime = (TextView) convertView.findViewById(R.id.accumulativeDriveTime);
            viewHolder.repairMaintCountTotal = (TextView) convertView.findViewById(R.id.repairMaintCountTotal);
            viewHolder.idlespeedTime = (TextView) convertView.findViewById(R.id.idlespeedCount);
            viewHolder.speedingCount = (TextView) convertView.findViewById(R.id.speedingCount);
            viewHolder.vehicleUseCount = (TextView) convertView.findViewById(R.id.vehicleUseCount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.deptName.setText(comprehensiveInfo.nameOrNo);
        // The online column has two modes that also change its label. A non-empty monthly online
        // percentage is shown under the percentage label. Otherwise the label reads online status,
        // and the value is the online text when isOnline is "1" and the offline text for any other
        // value, null included. Both label and value are set in each mode, so a recycled row never
        // keeps the other mode's label.
        if (!AndroidUtils.isStringEmpty(comprehensiveInfo.onlinePercent)) {
        	viewHolder.lineStatusText.setText(R.string.online_percent_of_month);
            viewHolder.hOnlineStatus.setText(comprehensiveInfo.onlinePercent);
        } else {
        	viewHolder.lineStatusText.setText(R.string.online_status);
            if ("1".equals(comprehensiveInfo.isOnline)) {
                viewHolder.hOnlineStatus.setText("在线");

            } else {
                viewHolder.hOnlineStatus.setText("离线");

            }
        }
        
        // The figures are bound as strings with no formatting, and a null field leaves its
        // TextView empty.
        viewHolder.mile.setText(comprehensiveInfo.mile);

        viewHolder.efenceCountTotal.setText(comprehensiveInfo.efenceCountTotal);

        viewHolder.fuel.setText(comprehensiveInfo.fuel);

        viewHolder.poweroffCount.setText(comprehensiveInfo.poweroffCount);

        viewHolder.accumulativeDriveTime.setText(comprehensiveInfo.accumulativeDriveTime);

        viewHolder.repairMaintCountTotal.setText(comprehensiveInfo.repairMaintCountTotal);

        // The view with id idlespeedCount, held as idlespeedTime, shows the idle-time field.
        viewHolder.idlespeedTime.setText(comprehensiveInfo.idlespeedTime);

        // The speedingCount view is filled from unbindDriveCount.
        viewHolder.speedingCount.setText(comprehensiveInfo.unbindDriveCount);
        
        viewHolder.vehicleUseCount.setText(comprehensiveInfo.vehicleUseCount);

        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated and kept in its tag.
     */
    class ViewHolder {
        TextView deptName;
        TextView hOnlineStatus;
        TextView mile;
        TextView efenceCountTotal;
        TextView fuel;
        TextView poweroffCount;
        TextView idlespeedTime;
        TextView speedingCount;
        TextView repairMaintCountTotal;
        TextView accumulativeDriveTime;
        TextView lineStatusText;
        TextView vehicleUseCount;

    }

}
