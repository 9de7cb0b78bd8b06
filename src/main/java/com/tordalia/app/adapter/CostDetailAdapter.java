/*
 * Lists expense categories, each row pairing a category name with its fee exactly as the bean
 * holds them. Items sit in mFeeds, which getData returns as the live list. Callers add items there
 * and then call notifyDataSetChanged, since nothing else here changes the list.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.FeeExpendDetailSticBean;

import java.util.ArrayList;

public class CostDetailAdapter extends BaseAdapter {

    private LayoutInflater                              inflater   = null;
    private Context                                     mContext   = null;
    ArrayList<FeeExpendDetailSticBean.FeeExpendDetailStic> mFeeds     = new ArrayList<FeeExpendDetailSticBean.FeeExpendDetailStic>();

    public CostDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;

    }

    public ArrayList<FeeExpendDetailSticBean.FeeExpendDetailStic> getData(){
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

        final FeeExpendDetailSticBean.FeeExpendDetailStic feeExpendDetailStic = mFeeds.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = (View) inflater.inflate(R.layout.costdetail_item, null);
            viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.tv_category_value = (TextView) convertView.findViewById(R.id.tv_category_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Both columns are overwritten on every bind, so a recycled row shows no leftover text
        // from another category.
        viewHolder.tv_category_name.setText(feeExpendDetailStic.objName);
        viewHolder.tv_category_value.setText(feeExpendDetailStic.fee);
        
        return convertView;
    }

    /**
     * The two text views of a row, looked up once on inflation.
     */
    class ViewHolder {
        TextView tv_category_name;
        TextView tv_category_value;
    }
}
