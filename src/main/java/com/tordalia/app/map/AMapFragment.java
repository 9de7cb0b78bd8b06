package com.tordalia.app.map;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the map screens. It puts the subclass's container over a MapView, forwards the
 * fragment lifecycle to the MapView, listens to the map (load, click, marker click, camera) and to
 * the location client, and draws Markables, Paths and the user's own position on the map.
 */
public abstract class AMapFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMapLocationListener {

    /** Markers closer than this on screen (px) fall into one group. */
    private static final int GROUP_DISTANCE = 60;
    /** Space left around the markers when the camera fits them (px). */
    private static final int ZOOM_PADDING = 50;
    private static final long LOCATION_INTERVAL = 10 * 1000;
    private static final float PATH_WIDTH = 10f;
    private static final double MY_LOCATION_RADIUS = 30;
    private static final int MY_LOCATION_FILL = Color.argb(80, 30, 144, 255);
    private static final int MY_LOCATION_STROKE = Color.rgb(30, 144, 255);

    /** The last location fix of any map screen. */
    private static LatLng sLocationLatLng;

    /** The markable whose marker the user picked last. */
    protected Markable focusMark;
    /** The user's position: the last fix, taken over when the screen opens. */
    protected LatLng mDefaultCenter;
    protected float mDefaultZoom = 15;

    private MapView mMapView;
    private AMap mAMap;
    private AMapLocationClient mLocationClient;
    private Circle mMyLocationCircle;
    private boolean mCenterOnLocation;
    private boolean mGrouping;
    private MarkViewAdapter mMarkViewAdapter;
    private OnSurroundingChangedListener mSurroundingChangedListener;
    /** Markables drawn by showMarker, nail and groupingBatch. */
    private final List<Markable> mCurMarks = new ArrayList<Markable>();
    /** Flags drawn by addMarks. */
    private final List<Markable> mFlagMarks = new ArrayList<Markable>();
    /** Places drawn by addMarksIconLocation. */
    private final List<Markable> mPoiMarks = new ArrayList<Markable>();
    /** The line of each path, by path name. */
    private final Map<String, Polyline> mPolylines = new HashMap<String, Polyline>();

    /**
     * Told the visible corners of the map each time the camera stops.
     */
    public interface OnSurroundingChangedListener {
        void changed(LatLng leftBottom, LatLng rightTop);
    }

    /**
     * The views shown over the map, filling it.
     */
    protected abstract View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mMapView = new MapView(getActivity());
        mMapView.onCreate(savedInstanceState);
        root.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAMap = mMapView.getMap();
        // The screens bring their own zoom buttons.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        View mapContainer = onCreateMapContainer(inflater, root, savedInstanceState);
        if (mapContainer != null) {
            root.addView(mapContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mDefaultCenter == null) {
            mDefaultCenter = getLocationLatLng();
        }
        centerTo(mDefaultCenter, mDefaultZoom);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The markers and lines belong to the map that goes with the view.
        mCurMarks.clear();
        mFlagMarks.clear();
        mPoiMarks.clear();
        mPolylines.clear();
        mMyLocationCircle = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    public AMap getAMap() {
        return mAMap;
    }

    /**
     * The last location fix of any map screen, else the one of the home screen; null before any
     * fix.
     */
    public static LatLng getLocationLatLng() {
        return sLocationLatLng != null ? sLocationLatLng : MyApplication.mDefaultCenter;
    }

    // ---------------------------------------------------------------- map events

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (focusMark != null && focusMark.getMarker() != null && focusMark.getMarker().isInfoWindowShown()) {
            focusMark.getMarker().hideInfoWindow();
        }
    }

    /**
     * Makes the clicked markable the focus and leaves the map's own reaction (info window) to it.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof Markable) {
            focusMark = (Markable) marker.getObject();
        }
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mSurroundingChangedListener != null) {
            VisibleRegion region = getAMap().getProjection().getVisibleRegion();
            mSurroundingChangedListener.changed(region.nearLeft, region.farRight);
        }
    }

    public void setOnSurroundingChangedListener(OnSurroundingChangedListener listener) {
        mSurroundingChangedListener = listener;
    }

    // ---------------------------------------------------------------- location

    public void addMyLocation() {
        addMyLocation(false);
    }

    /**
     * Starts the location client; each fix moves the my-location dot and mDefaultCenter.
     *
     * @param center also centre the map on the first fix
     */
    public void addMyLocation(boolean center) {
        if (center) {
            mCenterOnLocation = true;
        }
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClient.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(LOCATION_INTERVAL);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        sLocationLatLng = latLng;
        mDefaultCenter = latLng;
        if (mMyLocationCircle != null) {
            mMyLocationCircle.remove();
        }
        mMyLocationCircle = getAMap().addCircle(new CircleOptions().center(latLng).radius(MY_LOCATION_RADIUS)
                .fillColor(MY_LOCATION_FILL).strokeColor(MY_LOCATION_STROKE).strokeWidth(2));
        if (mCenterOnLocation) {
            mCenterOnLocation = false;
            centerTo(latLng);
        }
    }

    /**
     * Centres the map on the user's position, or on the next fix when there is none yet.
     */
    public void centerToMyLocation() {
        LatLng latLng = mDefaultCenter != null ? mDefaultCenter : getLocationLatLng();
        if (latLng != null) {
            centerTo(latLng);
        } else {
            mCenterOnLocation = true;
        }
        if (mLocationClient == null) {
            addMyLocation();
        }
    }

    // ---------------------------------------------------------------- camera

    public void centerTo(LatLng latLng) {
        centerTo(latLng, getZoomLevel());
    }

    public void centerTo(LatLng latLng, float zoom) {
        if (latLng == null) {
            return;
        }
        getAMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build()));
    }

    public void centerMarkerTo(Marker marker) {
        centerTo(marker.getPosition());
    }

    public float getZoomLevel() {
        return getAMap().getCameraPosition().zoom;
    }

    public void enableScaleGestures(boolean enable) {
        getAMap().getUiSettings().setZoomGesturesEnabled(enable);
    }

    public void autoZoom(List<? extends Markable> markables) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Markable markable : markables) {
            LatLng position = markable.showPosition();
            if (position != null) {
                points.add(position);
            }
        }
        autoZoomLatLng(points, ZOOM_PADDING);
    }

    /**
     * Moves the camera so that all points show, padding px from the edges. Points at one spot are
     * centred at no less than the default zoom. Null or empty input does nothing.
     */
    public void autoZoomLatLng(List<LatLng> points, int padding) {
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLng first = points.get(0);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        double maxDistance = 0;
        for (LatLng point : points) {
            builder.include(point);
            maxDistance = Math.max(maxDistance, AMapUtils.calculateLineDistance(first, point));
        }
        if (maxDistance < 1) {
            centerTo(first, Math.max(getZoomLevel(), mDefaultZoom));
        } else {
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    // ---------------------------------------------------------------- markers

    public void setFocusMark(Markable markable) {
        focusMark = markable;
    }

    /**
     * Replaces the shown markables by these and fits the camera to them.
     */
    public void showMarker(Collection<? extends Markable> markables) {
        removeCurData();
        List<LatLng> points = new ArrayList<LatLng>();
        for (Markable markable : markables) {
            LatLng position = markable.showPosition();
            if (position == null) {
                continue;
            }
            addMarker(markable);
            mCurMarks.add(markable);
            points.add(position);
        }
        autoZoomLatLng(points, ZOOM_PADDING);
    }

    /**
     * Draws one markable, in place of the shown one with the same ID or of its own earlier marker.
     */
    public void nail(Markable markable) {
        String id = markable.ID();
        Iterator<Markable> iterator = mCurMarks.iterator();
        while (iterator.hasNext()) {
            Markable shown = iterator.next();
            if (shown == markable || (!TextUtils.isEmpty(id) && id.equals(shown.ID()))) {
                removeMarker(shown);
                iterator.remove();
            }
        }
        removeMarker(markable);
        addMarker(markable);
        mCurMarks.add(markable);
    }

    /**
     * Removes the markers of showMarker, nail and groupingBatch.
     */
    public void removeCurData() {
        for (Markable markable : mCurMarks) {
            removeMarker(markable);
        }
        mCurMarks.clear();
    }

    /**
     * Draws the path as a line, in place of the earlier line of the same name, and its start flag
     * when a start icon is set.
     */
    public void track(Path path) {
        Polyline old = mPolylines.remove(path.getName());
        if (old != null) {
            old.remove();
        }
        Polyline polyline = getAMap().addPolyline(new PolylineOptions().addAll(path.getPointList()).color(path.getColor()).width(PATH_WIDTH));
        mPolylines.put(path.getName(), polyline);
        if (path.getStartBitmapRes() != 0 && path.getStartLatLng() != null) {
            nail(path.getStartMark());
        }
    }

    public void setMarkGroupViewAdapter(MarkViewAdapter adapter) {
        mMarkViewAdapter = adapter;
    }

    /**
     * Replaces the flags of the last call by these; each flag's icon is the view that the
     * MarkViewAdapter builds for it, or else its iconRes.
     */
    public void addMarks(List<? extends Markable> markables, Activity activity) {
        addFlagMarks(markables, activity, mMarkViewAdapter, mFlagMarks);
    }

    /**
     * Replaces the places of the last call by these, each with its own icon and title.
     */
    public void addMarksIconLocation(List<? extends Markable> markables, Activity activity) {
        addFlagMarks(markables, activity, null, mPoiMarks);
    }

    public boolean isGrouping() {
        return mGrouping;
    }

    /**
     * Replaces the shown markables by these, drawing markables that lie within GROUP_DISTANCE px
     * of each other as one marker titled with their count. The markable with keepId always keeps
     * its own marker.
     *
     * @param autoZoom also fit the camera to all markables
     */
    public void groupingBatch(List<? extends Markable> markables, boolean autoZoom, String keepId) {
        mGrouping = true;
        try {
            removeCurData();
            if (autoZoom) {
                autoZoom(markables);
            }
            Projection projection = getAMap().getProjection();
            List<List<Markable>> groups = new ArrayList<List<Markable>>();
            List<Point> centers = new ArrayList<Point>();
            for (Markable markable : markables) {
                LatLng position = markable.showPosition();
                if (position == null) {
                    continue;
                }
                Point point = projection.toScreenLocation(position);
                List<Markable> group = null;
                if (keepId == null || !keepId.equals(markable.ID())) {
                    for (int i = 0; i < groups.size(); i++) {
                        Point center = centers.get(i);
                        if (!(keepId != null && keepId.equals(groups.get(i).get(0).ID()))
                                && Math.abs(center.x - point.x) < GROUP_DISTANCE && Math.abs(center.y - point.y) < GROUP_DISTANCE) {
                            group = groups.get(i);
                            break;
                        }
                    }
                }
                if (group == null) {
                    group = new ArrayList<Markable>();
                    groups.add(group);
                    centers.add(point);
                }
                group.add(markable);
            }
            for (List<Markable> group : groups) {
                Markable head = group.get(0);
                Marker marker = addMarker(head);
                if (group.size() > 1) {
                    marker.setTitle(String.valueOf(group.size()));
                }
                mCurMarks.add(head);
            }
        } finally {
            mGrouping = false;
        }
    }

    private Marker addMarker(Markable markable) {
        MarkerOptions options = new MarkerOptions().position(markable.showPosition()).title(markable.title());
        if (markable.getGravity() == Markable.CENTER) {
            options.anchor(0.5f, 0.5f);
        } else {
            options.anchor(0.5f, 1.0f);
        }
        List<View> views = markable.iconsView(mMapView.getContext());
        if (views != null && !views.isEmpty()) {
            ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
            for (View view : views) {
                icons.add(BitmapDescriptorFactory.fromView(view));
            }
            if (icons.size() == 1) {
                options.icon(icons.get(0));
            } else {
                options.icons(icons);
            }
        } else if (markable.iconRes() != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(markable.iconRes()));
        }
        int direction = markable.direction();
        if (direction >= 0) {
            // The map turns icons counterclockwise; headings run clockwise from north.
            options.rotateAngle((360 - direction % 360) % 360);
        }
        Marker marker = getAMap().addMarker(options);
        marker.setObject(markable);
        markable.setMarker(marker);
        return marker;
    }

    private void addFlagMarks(List<? extends Markable> markables, Activity activity, MarkViewAdapter adapter, List<Markable> shown) {
        for (Markable markable : shown) {
            removeMarker(markable);
        }
        shown.clear();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Markable markable : markables) {
            LatLng position = markable.showPosition();
            if (position == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions().position(position).title(markable.title()).anchor(0.5f, 1.0f);
            View view = adapter == null ? null : adapter.getView(inflater, markable);
            if (view != null) {
                options.icon(BitmapDescriptorFactory.fromView(view));
            } else if (markable.iconRes() != 0) {
                options.icon(BitmapDescriptorFactory.fromResource(markable.iconRes()));
            }
            Marker marker = getAMap().addMarker(options);
            marker.setObject(markable);
            markable.setMarker(marker);
            shown.add(markable);
        }
    }

    private void removeMarker(Markable markable) {
        Marker marker = markable.getMarker();
        if (marker != null) {
            marker.remove();
            markable.setMarker(null);
        }
    }
}
