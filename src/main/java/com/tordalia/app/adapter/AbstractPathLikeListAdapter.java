/*
 * Base adapter for vertical timeline lists, where each row has a fixed-width mark column on the
 * left and a detail area to its right. A subclass supplies an ItemInflater through
 * initItemInflater. getView inflates the row, lets that inflater build the holder, binds and
 * resizes the three shared views, then hands the row to the inflater's fillData. calculate works
 * out the icon offset once, from the icon's pixel width.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPathLikeListAdapter<E> extends BaseAdapter {
    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, e.g. 12.34 gives "12.3" and 5.0
     * gives "5".
     */
    protected static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");
    protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");

    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Shows the default logo while an image loads and when the URL is empty, and caches images in
     * memory and on disk. A rounding radius of 0 keeps the corners square.
     */
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
            .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory()
            .cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    protected static final int DISTANCE_ICON_RESID = R.drawable.cxz_location_icon_overt_vehicles;

    private LayoutInflater mInflater;
    protected Context mContext;
    private List<E> mData = new ArrayList<E>();

    private int mLayoutResId;
    protected int mMarkAreaWidth;
    protected int mIconLeftMargin = 0;
    private ItemInflater mItemInflater;

    /**
     * inJustDecodeBounds reads only the icon's size, without allocating a bitmap. The margin
     * centres the icon on the column's right edge: a 120-pixel column and a 40-pixel icon give 120
     * - 20 = 100.
     */
    public void calculate(Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), DISTANCE_ICON_RESID, opts);
        mIconLeftMargin = mMarkAreaWidth - opts.outWidth / 2;
    }

    public AbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
        mInflater = LayoutInflater.from(context);
        mMarkAreaWidth = markAreaWidth;
        mLayoutResId = layoutResId;
        // Runs before any subclass field initialisers, so an implementation can rely only on its
        // arguments. mIconLeftMargin is filled by calculate afterwards, so it must be read at bind
        // time.
        mItemInflater = initItemInflater(context);
        mContext = context;
        calculate(context);
    }

    abstract ItemInflater initItemInflater(Context context);

    public List<E> getData() {
        return mData;
    }

    public void setData(List<E> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item;
        if (convertView == null) {
            // Inflated without a parent, so item_area, mark_icon and mark must each sit directly
            // in a RelativeLayout; otherwise the cast in the adjust helpers throws
            // ClassCastException.
            convertView = mInflater.inflate(mLayoutResId, null);

            item = mItemInflater.initViewHolder(convertView);

            item.detailLayout = (RelativeLayout) convertView.findViewById(R.id.item_area);
            item.iconView = (ImageView) convertView.findViewById(R.id.mark_icon);
            item.markView = (TextView) convertView.findViewById(R.id.mark);

            convertView.setTag(item);
        } else {
            item = (ListItem) convertView.getTag();
        }

        // Applied on every bind, recycled or not, so a recycled row also gets the current column
        // sizes.
        adjustViewLeftMargin(item.detailLayout, mMarkAreaWidth);

        adjustViewLeftMargin(item.iconView, mIconLeftMargin);
        adjustViewWidth(item.markView, mMarkAreaWidth);
        mItemInflater.fillData(position, getItem(position), item);
        return convertView;
    }

    protected abstract static class ItemInflater {
        abstract ListItem initViewHolder(View convertView);

        @SuppressWarnings("unchecked")
        protected <E extends View> E findChildView(View convertView, int childId) {
            return (E) convertView.findViewById(childId);
        }

        abstract void fillData(int position, Object item, ListItem view);
    }

    protected static class ListItem {

        public RelativeLayout detailLayout;
        public ImageView iconView;
        public TextView markView;
    }

    protected static void adjustViewWidth(View view, int width) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (param.width != width) {
            param.width = width;
        }
        view.setLayoutParams(param);
    }

    protected static void adjustViewLeftMargin(View view, int margin) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (param.leftMargin != margin) {
            param.leftMargin = margin;
        }
        view.setLayoutParams(param);
    }

    protected static void displayRemoteImage(String url, ImageView view) {
        mImageLoader.displayImage(url, view, mOptions);
    }

}
