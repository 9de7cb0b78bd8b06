// Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api.maps): a camera change made by
// CameraUpdateFactory, applied by AMap.moveCamera/animateCamera to the map's current camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this update, from the current one and the map's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
