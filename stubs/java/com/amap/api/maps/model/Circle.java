// Stand-in for the AMap 3D map SDK's Circle (com.amap.api.maps.model): a circle held by the stand-in
// map with its centre, radius (metres) and colours.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {

    private final AMap map;
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
