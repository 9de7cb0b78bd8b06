/*
 * Same shape as MarkableClickListener, but a click delivers a set of items.
 */
package com.tordalia.app.map;

import com.amap.api.maps.model.LatLng;

import java.util.Set;

public interface MarkableGroupClickListener<T> {

	public void onClicked(Set<T> markables);

	public void onCancel(LatLng latLng);

}
