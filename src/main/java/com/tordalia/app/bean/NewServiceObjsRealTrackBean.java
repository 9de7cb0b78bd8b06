/*
 * Describes real-time positions of tracked objects, where each Track can place itself on the map
 * as a Markable. Its position goes through MapUtils.convertToGaoDeo. Its marker look is built as
 * inflated views chosen by objType and onlineStatus, not through an icon resource.
 */
package com.tordalia.app.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.util.ArrayList;
import java.util.List;

public class NewServiceObjsRealTrackBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {

		public ArrayList<Track> objList;

	}

	public static class Track extends Markable {

		public int ispublic;
		public int objType;
		public int onlineStatus;

		public int invisibleStatus;

		public String posTime;
		public double latitude;

		public double longitude;
		public double lastLongitude;
		public double lastLatitude;

		public int lastPosDirection;

		public String lastPosTime;

		public int lastPosSpeed;

		public String posDirection;
		public String posSpeed;

		public String electricMotorcycleType;

		public String electricMotorcycleIcon;

		public String electricMotorcyclePhone;

		/**
		 * Parses the string posDirection into an int. A null or non-numeric value throws
		 * NumberFormatException, which is caught and gives 0, so "90" yields 90 and "" yields 0.
		 */
		public int getposDirection() {
			int maxValueInt = 0;
			try {
				maxValueInt = Integer.parseInt(posDirection);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return maxValueInt;
		}

		@Override
		public String ID() {
			// Every Track reports the same empty ID, so the ID cannot tell two tracks apart.
			return "";
		}

		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
		}

		@Override
		public int iconRes() {
			// Returns 0 instead of a drawable, which leaves the marker's look to iconsView.
			return 0;
		}

		@Override
		public List<View> iconsView(Context context) {
			List<View> list = new ArrayList<View>();
			LayoutInflater from = LayoutInflater.from(context);
			// Builds at most one view. objType 1 gives a car view tinted by onlineStatus, 4 gives
			// a motorcycle view and 5 gives a driver view. Any other value returns an empty list.
			if (objType == 1) {

				// 在坐 标上手绘view是可以的
				View inflate = from.inflate(R.layout.car_marker_view, null, false);
				ImageView img = (ImageView) inflate.findViewById(R.id.icon);

				// 0:离线
				// 1:静止
				// 2:运行
				switch (onlineStatus) {
				case 0:
					img.setImageResource(R.drawable.car_status_off_line);
					break;
				case 1:
					img.setImageResource(R.drawable.car_status_static);
					break;
				case 2:
					img.setImageResource(R.drawable.car_status_move);
					break;
				// Unknown statuses, for example 7, fall back to the offline car image.
				default:
					img.setImageResource(R.drawable.car_status_off_line);
					break;
				}

				list.add(inflate);

			}

			else if (objType == 4) {

				// Type "1", compared case-insensitively, picks motorcycle images, and anything
				// else, including null, picks electric motorcycle images. Statuses 1 and 2 both
				// count as moving, so onlineStatus 1 with type "1" shows statu_move_motorcycle.
				if ("1".equalsIgnoreCase(electricMotorcycleType)) {

					View inflate = from.inflate(R.layout.moto_marker_view, null, false);
					ImageView img = (ImageView) inflate.findViewById(R.id.icon);

					if (onlineStatus == 2 || onlineStatus == 1) {
						img.setImageResource(R.drawable.statu_move_motorcycle);
					} else {
						img.setImageResource(R.drawable.statu_motorcycle);
					}

					list.add(inflate);

				} else {

					View inflate = from.inflate(R.layout.moto_marker_view, null, false);
					ImageView img = (ImageView) inflate.findViewById(R.id.icon);
					if (onlineStatus == 2 || onlineStatus == 1) {
						img.setImageResource(R.drawable.statu_move_electmotorcycle);
					} else {
						img.setImageResource(R.drawable.statu_eletcmotorcycle);
					}

					list.add(inflate);

				}

			} else if (objType == 5) {
				View inflate = from.inflate(R.layout.driver_marker_view, null, false);
				list.add(inflate);

			}

			return list;
		}
	}

}
