/*
 * Lists other vehicle cost entries. Each row shows the plate number, cost and person in charge
 * through formatted string resources, plus a round car image loaded with Universal Image Loader.
 * Both constructors start with an empty list, so the count stays zero until setDataSource swaps in
 * a list and refreshes the view. The datas field is stored only by the second constructor and is
 * not read in this class.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.OtherCarCostListBean;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.oxygen.net.BaseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeeOtherItemAdapter extends BaseAdapter {
	public List<OtherCarCostListBean.OtherFee> detailList;
	public Context context;
	private LayoutInflater layoutInflater;
	public BaseBean datas;
	/**
	 * The image options show car_logo while loading and for an empty URI, cache in memory and on
	 * disk, and draw the result through CircleBitmapDisplayer.
	 */
	private DisplayImageOptions circleOptions;

	public FeeOtherItemAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		detailList = new ArrayList<OtherCarCostListBean.OtherFee>();
		circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo)
				.showImageForEmptyUri(R.drawable.car_logo).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer())
				.build();
	}

	public FeeOtherItemAdapter(Context context, BaseBean datas) {
		this.context = context;
		this.datas = datas;
		layoutInflater = LayoutInflater.from(context);
		detailList = new ArrayList<OtherCarCostListBean.OtherFee>();
		circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo)
				.showImageForEmptyUri(R.drawable.car_logo).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer())
				.build();
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so setDataSource needs a non-null list or this
		// call throws.
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		Holder holder;
		// A new row inflates the layout and stores its widgets in a Holder tag. A recycled row
		// takes the Holder back from the tag.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_other_fee, null);
			holder = new Holder();
			holder.vCarCode = (TextView) view.findViewById(R.id.other_fee_add);
			holder.vOtherFee = (TextView) view.findViewById(R.id.other_fee_detail);
			holder.vResponsbilityPeople = (TextView) view.findViewById(R.id.responsbility_people_other_fee);
			holder.vCarIcon = (ImageView) view.findViewById(R.id.other_fee_item_icon);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		String lpno = detailList.get(position).lpno;
		String cost = detailList.get(position).cost;
		String personInCharge = detailList.get(position).personInCharge;
		// Each resource pattern receives one value, and the resource string is looked up again on
		// every bind.
		holder.vCarCode.setText(String.format(context.getResources().getString(R.string.car_code_add), lpno));
		holder.vOtherFee.setText(String.format(context.getResources().getString(R.string.fee_detail), cost));
		holder.vResponsbilityPeople.setText(String.format(context.getResources().getString(R.string.driver_name_add), personInCharge));
		// The image URL is plain concatenation of the application base URL and pic, with no
		// separator added. Any needed slash must already be part of one of the two strings.
		String imgUrl = MyApplication.getApplicationImageBaseUrl() + ((OtherCarCostListBean.OtherFee) getItem(position)).pic;
		ImageLoader.getInstance().displayImage(imgUrl, holder.vCarIcon, circleOptions);
		return view;
	}

	public void setDataSource(List<OtherCarCostListBean.OtherFee> detailList) {
		// The caller's list is kept by reference, so later changes the caller makes appear after
		// the next refresh.
		this.detailList = detailList;
		notifyDataSetChanged();
	}

	class Holder {
		public TextView vCarCode, vOtherFee, vResponsbilityPeople;
		public ImageView vCarIcon;
	}
}
