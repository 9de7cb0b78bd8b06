// Stand-in for the AMap 3D map SDK's VisibleRegion (com.amap.api.maps.model): the map corners at the
// bottom-left (nearLeft) and top-right (farRight) of the view.
package com.amap.api.maps.model;

public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}
