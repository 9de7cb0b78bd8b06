/*
 * Lets the user pick an address on a map by reverse-geocoding the point under the bottom-center of
 * the `navi_mark` view after each camera move. The result is stored in `addressLoc`, which callers
 * read through `getAddressLoc`. The search bar opens `InputAddressActivity`, and a returned POI
 * moves the camera and is stored through a one-shot listener. An address passed in the arguments
 * seeds the selection and is centered when the map loads; otherwise the first location fix centers
 * the map. The geocoder is created in `onActivityCreated`, before camera events can call
 * `regeocode`.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.InputAddressActivity;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.oxygen.utils.Logs;

import java.io.Serializable;

public class ChooseAddressFragment extends AMapFragment {

	private ImageButton vLocationImage;
	TextView vCurAddress;
	private ImageButton map_zoomin;
	private ImageButton map_zoomout;
	private View vNavView;
	private GeocodeSearch eocoderSearch;
	View vSearchView;
	/**
	 * The current selection, overwritten by each successful reverse-geocode or POI pick.
	 */
	AddressLoc addressLoc = new AddressLoc();
	/**
	 * The address from the arguments; a latitude or longitude of zero or below counts as absent.
	 */
	AddressLoc oldAddress;

	/**
	 * Stays true until the first location callback, so only that first fix can recenter the map.
	 */
	boolean isInitLoc = true;

	/**
	 * `Serializable` so it can travel in a `Bundle` under the key "address".
	 */
	public static class AddressLoc implements Serializable {
		public String address;
		public double lat;
		public double lng;
	}

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_address_map_layout, null, false);
		initView(view);
		return view;
	}
	
	public AddressLoc getAddressLoc(){
		return addressLoc;
	}

	private void initView(View view) {
		vCurAddress = (TextView) view.findViewById(R.id.curAddress);
		vSearchView = view.findViewById(R.id.searchLayout);
		vNavView = view.findViewById(R.id.navi_mark);
		map_zoomin = (ImageButton) view.findViewById(R.id.map_zoomin);
		map_zoomout = (ImageButton) view.findViewById(R.id.map_zoomout);
		vLocationImage = (ImageButton) view.findViewById(R.id.service_location_image);
		map_zoomin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAMap().animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		map_zoomout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAMap().animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
		vLocationImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				centerToMyLocation();
			}
		});
		vSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is the one `onActivityResult` checks.
				startActivityForResult(new Intent(getActivity(), InputAddressActivity.class), 100);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// With `RESULT_OK` the returned intent is expected to carry a `PoiItem` under "extra".
			final PoiItem info = (PoiItem) data.getParcelableExtra("extra");
			final LatLonPoint point = info.getLatLonPoint();
			// Take over the chosen POI once the camera has moved there, then restore the normal listener
			getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(CameraPosition arg0) {
					vCurAddress.setText(info.getTitle());
					addressLoc.address = info.getTitle();
					addressLoc.lat = point.getLatitude();
					addressLoc.lng = point.getLongitude();
					// Restoring this fragment as listener returns later pans to reverse-geocoding;
					// without it every later move would store the same POI again.
					getAMap().setOnCameraChangeListener(ChooseAddressFragment.this);
				}

				@Override
				public void onCameraChange(CameraPosition arg0) {}
			});
			// This camera move is what fires the temporary listener's `onCameraChangeFinish`.
			centerTo(new LatLng(point.getLatitude(), point.getLongitude()));
		}
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		addMyLocation();
		// The previous address wins over the device location when both its coordinates are
		// positive.
		if (oldAddress != null && oldAddress.lat > 0 && oldAddress.lng > 0) {
			centerTo(new LatLng(oldAddress.lat, oldAddress.lng), 14);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		super.onLocationChanged(amapLocation);
		// Recenters only on the first fix, and only when no usable previous address was passed in.
		if (isInitLoc && (oldAddress == null || oldAddress.lat <= 0 || oldAddress.lng <= 0)) {
			centerTo(mDefaultCenter, 14);
		}
		// Cleared on every call, so later location fixes never move the camera.
		isInitLoc = false;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// The bottom edge of the marker view is treated as the chosen point.
		LatLng latLng = getViewBottomCenterPosition(vNavView);
		regeocode(latLng.latitude, latLng.longitude);
	}

	public LatLng getViewBottomCenterPosition(View view) {
		Point screenPosition = new Point();
		// Example: a view with left 100 and width 40 gives x 120, and y is its bottom edge.
		screenPosition.x = view.getLeft() + view.getWidth() / 2;
		screenPosition.y = view.getBottom();
		return getAMap().getProjection().fromScreenLocation(screenPosition);
	}

	private void regeocode(double lat, double lng) {
		LatLonPoint point = new LatLonPoint(lat, lng);
		// Searches within a 200-meter radius using AMap coordinates.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		// Asynchronous; the answer arrives in `geoListener`.
		eocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		// A placeholder shown while the camera moves; the geocode result replaces it.
		vCurAddress.setText("正在获取当前位置");
	}

	private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Only code 1000 with a non-null formatted address updates the text and `addressLoc`;
			// otherwise the placeholder and the previous selection stay.
			if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null &&
					result.getRegeocodeAddress().getFormatAddress() != null) {
				final String address = result.getRegeocodeAddress().getFormatAddress();
				vCurAddress.setText(address);
				addressLoc.address = address;
				// The coordinates come from the query echoed back, meaning the marker point, not
				// the geocoded address's own location.
				addressLoc.lat = result.getRegeocodeQuery().getPoint().getLatitude();
				addressLoc.lng = result.getRegeocodeQuery().getPoint().getLongitude();
				Logs.d("debug", "short address : " + address);
			}
		}

		@Override
		public void onGeocodeSearched(GeocodeResult arg0, int arg1) {}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here so it exists before `onCameraChangeFinish` can call `regeocode`.
		eocoderSearch = new GeocodeSearch(getActivity());
		eocoderSearch.setOnGeocodeSearchListener(geoListener);
		if (getArguments() != null) {
			AddressLoc address = (AddressLoc) getArguments().getSerializable("address");
			this.oldAddress = address;
			// Fields are copied, so `addressLoc` stays a separate object from the argument;
			// coordinates of zero or below leave it empty.
			if (address != null && address.lat > 0 && address.lng > 0) {
				addressLoc.lng = address.lng;
				addressLoc.lat = address.lat;
				addressLoc.address = address.address;
			}
		}
	}

}
