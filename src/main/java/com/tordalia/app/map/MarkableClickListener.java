/*
 * Callback for a tapped Markable, or for a cancel that carries the tapped position.
 */
package com.tordalia.app.map;

import com.amap.api.maps.model.LatLng;

public  interface MarkableClickListener<T extends Markable> {
	public void onClicked(T markable);


	public void onCancel(LatLng latLng);
}
