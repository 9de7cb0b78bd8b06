/*
 * Lists vehicle search results, one row per vehicle, showing the plate number, an online-state
 * label, idName and a picture. getView binds rows from the list given to setDataSource. Pictures
 * load through Universal Image Loader. For objType 4 the picture comes from
 * electricMotorcycleIcon; for every other type the URL is the app's vehicle icon domain and path
 * plus the vehicle's picture name. Each case has its own placeholder.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.SearchVehicleBean;
import com.tordalia.app.bean.SearchVehicleBean.SearchVehicle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SearchVehicleListAdapter extends BaseAdapter

{

	protected static ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Shared by all instances. Shows the default car logo while loading and for an empty URI, and
	 * caches images in memory and on disk.
	 */
	protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
			.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	/**
	 * Same setup, used for objType 4 rows with the motorcycle placeholder.
	 */
	protected static DisplayImageOptions motoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.search_moto) .showImageForEmptyUri(R.drawable.search_moto).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	

	private LayoutInflater mInflater;

	Context context;

	private ArrayList<SearchVehicle> dataMap;

	boolean isSearch = false;

	public SearchVehicleListAdapter(Context context)

	{

		mInflater = LayoutInflater.from(context);

		this.context = context;

		this.dataMap = new ArrayList<SearchVehicleBean.SearchVehicle>();

	}

	public void setIsSearch(boolean isSearch) {

		this.isSearch = isSearch;

	}

	public ArrayList<SearchVehicle> getDataMap()
	{

		return dataMap;

	}

	public void clear()

	{

		// Does not call notifyDataSetChanged, so the caller has to refresh the list view itself.
		dataMap.clear();

	}

	@Override
	public int getCount()

	{

		return dataMap.size();

	}

	@Override
	public SearchVehicle getItem(int index)

	{

		// A negative index returns null. An index past the end still throws from ArrayList.get.
		if (dataMap != null && index > -1)

		{

			return dataMap.get(index);

		}

		else

		{

			return null;

		}

	}

	@Override
	public long getItemId(int position)

	{

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null)

		{

			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_vehicle_row, null);

			viewHolder.tv_lpno = (TextView) convertView.findViewById(R.id.lpno);

			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.status_context);

			viewHolder.corpnametext = (TextView) convertView.findViewById(R.id.corpnametext);

			convertView.setTag(viewHolder);

		} else

		{

			viewHolder = (ViewHolder) convertView.getTag();

		}

		final SearchVehicle tmp = dataMap.get(position);

		// 车牌

		viewHolder.tv_lpno.setText(tmp.lpno);

		String content = "";

		// onlineStatus 0 means offline, 1 online, and 2 online and running. Any other value uses
		// R.string.jiebang.
		if (tmp.onlineStatus == 0) {

			content = context.getResources().getString(R.string.car_state_off_line);

		} else if (tmp.onlineStatus == 1) {

			content = context.getResources().getString(R.string.on_line);

		} else if (tmp.onlineStatus == 2) {

			content = context.getResources().getString(R.string.on_line_running);

		}

		else {

			content = context.getResources().getString(R.string.jiebang);

		}

		viewHolder.tv_status.setText(content);

		viewHolder.corpnametext.setText(tmp.idName);

		// 图片

		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);

		Log.i("SearchVehicleListAdapter", MyApplication.getInitPref().vecIconDomain + MyApplication.getInitPref().vecIconPath + tmp.picture);

		// objType 4 takes its icon URL whole from electricMotorcycleIcon. All other types build
		// the URL from the icon domain, the icon path and the picture name.
		if(tmp.objType != 4)
			mImageLoader.displayImage(MyApplication.getInitPref().vecIconDomain + MyApplication.getInitPref().vecIconPath + tmp.picture, photo, mOptions);
		else
        {
			mImageLoader.displayImage(tmp.electricMotorcycleIcon, photo, motoOptions);
        }


		return convertView;

	}

	class ViewHolder

	{

		TextView tv_lpno;

		TextView tv_status;

		TextView corpnametext;

	}

	/**
	 * Stores the caller's list by reference and refreshes the view. A later clear call empties
	 * that same list.
	 */
	public void setDataSource(ArrayList<SearchVehicle> dataMap)

	{

		this.dataMap = dataMap;

		this.notifyDataSetChanged();

	}

}
