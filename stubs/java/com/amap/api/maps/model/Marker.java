// Stand-in for the AMap 3D map SDK's Marker (com.amap.api.maps.model): a point on the stand-in map
// that keeps its position, title, icons, object and visibility; its info window is shown by the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public final class Marker {

    private final AMap map;
    private final LatLng position;
    private String title;
    private final String snippet;
    private final ArrayList<BitmapDescriptor> icons;
    private final float anchorU;
    private final float anchorV;
    private final boolean visible;
    private Object object;

    /**
     * The options' draggable flag is not copied, so a marker in this stub can't be dragged, unlike
     * AMap, where a marker made with draggable(true) can be dragged on the map.
     */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icons = new ArrayList<BitmapDescriptor>(options.icons);
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        hideInfoWindow();
        map.removeOverlay(this);
    }
}
