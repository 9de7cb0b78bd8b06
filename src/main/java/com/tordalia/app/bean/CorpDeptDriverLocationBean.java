/*
 * Holds driver positions for a company's departments, each Driver being a Markable the map layer
 * can place. position converts the stored latitude/longitude through MapUtils.convertToGaoDeo,
 * iconsView inflates the driver marker layout, and ID uses userId. The class is marked deprecated.
 */
package com.tordalia.app.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司下所有部门司机位置
 * 
 * @deprecated
 */
@Deprecated
public class CorpDeptDriverLocationBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public List<Driver> list;
	}

	/**
	 * Non-static inner class, so each Driver holds a hidden reference to its enclosing bean, which
	 * Java serialization writes as well.
	 */
	public class Driver extends Markable implements Serializable {
		public String userId;
		public String userName;
		public String phone;
		public double longitude;
		public double latitude;
		public String direction;
		public String posTime;

		@Override
		public String ID() {
			return userId;
		}

		@Override
		public List<View> iconsView(Context context) {
			List<View> views = new ArrayList<View>();
			View view = LayoutInflater.from(context).inflate(R.layout.driver_marker_view, null, false);
			views.add(view);
			return views;
		}

		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
		}

		@Override
		public int iconRes() {
			return R.drawable.statu_move_police;
		}
	};

}
