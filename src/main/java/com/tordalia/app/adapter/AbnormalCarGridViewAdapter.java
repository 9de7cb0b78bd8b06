/*
 * Builds grid cells for a list of transaction-summary records, each showing the record's type
 * name, a count badge and an icon picked by its type id. There is no setter, so records are added
 * to the list returned by getData. getView binds one record per cell and recycles cells through a
 * ViewHolder kept in the view's tag. The badge shows nmlsTransCount, except for type "5", whose
 * branch later replaces it using nmlsTransTime.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.NmlsTransSummaryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AbnormalCarGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;
    public interface OnClikPOIItemListener {
        public void onClick(String name);
    }

    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    private OnClikPOIItemListener onClikPOIItemListener;
    /**
     * Starts empty, so getCount returns 0 until records are added through getData().
     */
    ArrayList<NmlsTransSummaryBean.NmlsTransSummary> mFeeds = new ArrayList<NmlsTransSummaryBean.NmlsTransSummary>();

    public AbnormalCarGridViewAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public ArrayList<NmlsTransSummaryBean.NmlsTransSummary> getData() {
        return mFeeds;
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
        NmlsTransSummaryBean.NmlsTransSummary data = mFeeds.get(position);
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so the child views are looked up
        // once and cached in the tag. A recycled cell still carries the previous record's text,
        // badge, icon and background, so each of them is set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.abnormalcar_item, parent, false);
            holder.squareView = (RelativeLayout) convertView.findViewById(R.id.squareview);
            holder.iv_Thumbnail = (ImageView) convertView.findViewById(R.id.icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.poi_text);
            holder.tv_count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(data.nmlsTransTypeName);
        // An empty or "0" count hides the badge with INVISIBLE rather than GONE, so the cell keeps
        // its layout space. Any other value must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        if(TextUtils.isEmpty(data.nmlsTransCount)){
            holder.tv_count.setVisibility(View.INVISIBLE);
        }else if (Integer.parseInt(data.nmlsTransCount)==0) {
            holder.tv_count.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_count.setVisibility(View.VISIBLE);
            // Parsing and printing again normalises the text, e.g. "007" shows as "7".
            holder.tv_count.setText(""+Integer.parseInt(data.nmlsTransCount));
        }
            // Ids not listed below clear the image, so a recycled cell shows no icon from before.
            if ("1001".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.chart_mile_icon);

        } else if ("1002".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.chart_time_icon);

        } else if ("1003".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.chart_oil_icon);

        } else if ("2".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.car_demolition);

        } else if ("5".equals(data.nmlsTransTypeId)) {
            // Type "5" applies the same empty and zero rules to nmlsTransTime, overriding what the
            // nmlsTransCount step above set for this cell.
            if(TextUtils.isEmpty(data.nmlsTransTime)){
                holder.tv_count.setVisibility(View.INVISIBLE);
            }else if (Integer.parseInt(data.nmlsTransTime)==0) {
                holder.tv_count.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.tv_count.setText(""+Integer.parseInt(data.nmlsTransTime));
            }
            holder.iv_Thumbnail.setImageResource(R.drawable.holiday_car);

        } else if ("6".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.transboundary);

        } else if ("7".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.mismatch);

        } else if ("12".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.violate_regulations);

        } else if ("20".equals(data.nmlsTransTypeId)) {
            holder.iv_Thumbnail.setImageResource(R.drawable.speeding);

        } else {
            holder.iv_Thumbnail.setImageDrawable(null);
        }
        // The background follows the absolute position, not the record. Cells at positions 0, 3
        // and 4 get the grey stroke, and every other cell, e.g. position 1, gets the white one, so
        // reordering the data does not move the grey cells.
        if(position == 0||position==3||position==4){
            holder.squareView.setBackgroundResource(R.drawable.bg_stroke_grey);
        }else{
            holder.squareView.setBackgroundResource(R.drawable.bg_stroke_white);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one cell so a recycled cell skips findViewById.
     */
    class ViewHolder {
        RelativeLayout squareView;
        ImageView iv_Thumbnail;
        TextView tv_name;
        TextView tv_count;
    }

    public void setOnClickPOIItemListener(OnClikPOIItemListener onClikPOIItemListener) {
        this.onClikPOIItemListener = onClikPOIItemListener;
    }
}
