/*
 * Returns the given LatLng unchanged; no conversion is applied.
 */
package com.tordalia.app.map;

import com.amap.api.maps.model.LatLng;

public class MapUtils {
	public static LatLng  convertToGaoDeo(LatLng latLng){
		return latLng;
	}
}
