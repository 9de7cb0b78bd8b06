package com.tordalia.app.map;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A track on the map: the points in order, the line colour and the start and end flags.
 * AMapFragment.track draws it as a polyline, one line per name, and puts the start flag on the
 * first point when a start icon is set.
 */
public class Path {

    private final String name;
    private int color;
    private int startBitmapRes;
    private final List<LatLng> pointList = new ArrayList<LatLng>();
    private Flag startMark;
    private Flag endMark;

    public Path(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void addPoint(LatLng latLng) {
        pointList.add(latLng);
    }

    public List<LatLng> getPointList() {
        return pointList;
    }

    public void setStartBitmapRes(int startBitmapRes) {
        this.startBitmapRes = startBitmapRes;
    }

    public int getStartBitmapRes() {
        return startBitmapRes;
    }

    /**
     * The first point, or null while the path is empty.
     */
    public LatLng getStartLatLng() {
        return pointList.isEmpty() ? null : pointList.get(0);
    }

    /**
     * The last point, or null while the path is empty.
     */
    public LatLng getEndLatLng() {
        return pointList.isEmpty() ? null : pointList.get(pointList.size() - 1);
    }

    /**
     * The one start flag of this path, moved to the current first point.
     */
    public Flag getStartMark() {
        if (startMark == null) {
            startMark = new Flag("起点", startBitmapRes, getStartLatLng());
        }
        startMark.iconRes = startBitmapRes;
        startMark.position = getStartLatLng();
        return startMark;
    }

    /**
     * The one end flag of this path, moved to the current last point.
     */
    public Flag getEndMark() {
        if (endMark == null) {
            endMark = new Flag("终点", 0, getEndLatLng());
        }
        endMark.position = getEndLatLng();
        return endMark;
    }

    /**
     * A flag at one point of a path, such as its start or its end.
     */
    public static class Flag extends Markable {
        private final String id;
        private int iconRes;
        private LatLng position;

        public Flag(String id, int iconRes, LatLng position) {
            this.id = id;
            this.iconRes = iconRes;
            this.position = position;
        }

        @Override
        public String ID() {
            return id;
        }

        @Override
        public int iconRes() {
            return iconRes;
        }

        @Override
        public LatLng position() {
            return position;
        }
    }
}
