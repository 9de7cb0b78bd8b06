/*
 * Shows the vehicles of a navigation task, one row per vehicle, with the plate number, an alias
 * line, a logo and a selected or unselected mark. The list passed to the constructor is read
 * directly by getCount, getItem and getView, and a null list counts as zero rows. Logos load
 * through Universal Image Loader, with a fallback logo for empty or failed URIs. An
 * onCheckListener taking a row's vehicle can be set through setOnCheckListener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShakeSearchListAdapter extends BaseAdapter {

    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.shake_navi_car_logo).showImageOnFail(R.drawable.shake_navi_car_logo).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
    /**
     * A single span instance is reused on every row to colour the first five characters of the
     * alias text.
     */
    private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));
    private Context mContext;
    private List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> datas;
    private LayoutInflater inflater;

    public void setOnCheckListener(onCheckListener listener) {
        this.listener = listener;
    }

    private onCheckListener listener;

    public ShakeSearchListAdapter(Context context, List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> data) {

        this.mContext = context;
        this.datas = data;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked to read from it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public NavigateTaskMapVehicle.DetailEntity.VehicleListEntity getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shake_search, parent, false);

            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_car);
            holder.tvOtherName = (TextView) convertView.findViewById(R.id.tv_other_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_close);
            holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a null entry the recycled row keeps its previous contents, because nothing below
        // resets it.
        final NavigateTaskMapVehicle.DetailEntity.VehicleListEntity bean = datas.get(position);
        if (bean != null) {
            holder.tvCar.setText(bean.licensePlateNo == null ? "" : bean.licensePlateNo);

            if (bean.idName == null || "".equals(bean.idName)) {
                // When idName is missing or empty, the alias template is filled with the no-value
                // text instead.
                String bieming = String.format(mContext.getString(R.string.vehiclealias), mContext.getString(R.string.no_setvalue));
                SpannableStringBuilder span = new SpannableStringBuilder(bieming);
                // Colours characters 0 to 4 of the formatted text. setSpan throws if that text is
                // shorter than five characters.
                span.setSpan(hintColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvOtherName.setText(span);
            } else {
                String bieming = String.format(mContext.getString(R.string.vehiclealias), bean.idName);
                SpannableStringBuilder span2 = new SpannableStringBuilder(bieming);
                span2.setSpan(hintColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvOtherName.setText(span2);
            }
            // Concatenation always produces a String, so a null logoPath becomes the text "null"
            // rather than a null URI.
            String url = "" + bean.logoPath;
            mImageLoader.displayImage(url, holder.imageView, mOptions);

            // Only status "1" shows the selected mark. status must be non-null, since equals is
            // called on it.
            if (bean.status.equals("1")) {
                holder.imgSelect.setImageResource(R.drawable.shake_navi_selected);
            } else {
                holder.imgSelect.setImageResource(R.drawable.shake_navi_unselected);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvCar;
        TextView tvOtherName;
        ImageView imageView;
        ImageView imgSelect;

    }

    /**
     * Callback that receives one row's vehicle.
     */
    public interface onCheckListener {
        public void checkListener(NavigateTaskMapVehicle.DetailEntity.VehicleListEntity bean);
    }
}
