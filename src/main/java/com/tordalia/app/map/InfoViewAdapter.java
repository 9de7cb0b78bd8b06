/*
 * Bridges AMap info-window callbacks to Markable objects. Each marker's attached object is cast to
 * Markable and passed to infoClick or infoContents. Because the view comes from getInfoWindow it
 * replaces the whole window, and getInfoContents returns null.
 */
package com.tordalia.app.map;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public abstract class InfoViewAdapter implements AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter{

	
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		infoClick((Markable)marker.getObject());
	}

	
	
	@Override
	public View getInfoWindow(Marker marker) {
		return infoContents((Markable)marker.getObject());
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	public abstract void infoClick(Markable markable);

	

	public abstract View infoContents(Markable markable);


}
