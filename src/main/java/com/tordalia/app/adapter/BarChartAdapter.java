/*
 * Draws each summary detail as a horizontal bar scaled against one shared maximum. Callers fill
 * the list from getData and set the maximum through setMaxValue. getView inflates a new row on
 * every call and passes the label, the raw count and the computed percentage to
 * Utils.getProgressSort.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.BarSingleChartActivity;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.CustomProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BarChartAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private Context mContext;

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Divisor for every bar. It starts at 0, so it must be set to a positive value before any row
     * is bound.
     */
    private int maxValue = 0;
    ArrayList<BarSingleChartActivity.NmlsTransSummaryDetail> mFeeds = new ArrayList<BarSingleChartActivity.NmlsTransSummaryDetail>();
    
    public BarChartAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        mContext = context;
    }
    
    public ArrayList<BarSingleChartActivity.NmlsTransSummaryDetail> getData() {
        return mFeeds;
    }
    
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
    
    @Override
    public int getCount() {
        return mFeeds.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mFeeds.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarSingleChartActivity.NmlsTransSummaryDetail data = mFeeds.get(position);
        ViewHolder holder = null;
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.barchart_item, null);

        holder.progressBar = (CustomProgressBar) convertView.findViewById(R.id.detectionprogressbar);
        convertView.setTag(holder);
        holder.progressBar.setMax(100);
        // A null record or a null count leaves the freshly inflated bar untouched.
        if (data != null) {
            if (data.nmlsTransNum != null) {
                // The count is widened to double so the fraction survives the division, then
                // truncated after scaling. For example, 37 against a maximum of 120 gives 30.83,
                // drawn as 30 out of 100.
                int progress = (int) (((double) data.nmlsTransNum / maxValue) * 100);
                Utils.getProgressSort(holder.progressBar, data.name, "" + data.nmlsTransNum, progress, mContext);
            }
        }
        return convertView;
    }

    class ViewHolder {
        CustomProgressBar progressBar;
    }
    
}
