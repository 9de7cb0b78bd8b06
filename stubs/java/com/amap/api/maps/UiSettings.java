// Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api.maps): the map's control and gesture
// switches; the stand-in map draws no controls and has no pinch zoom, so they change nothing.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
