// Stand-in for the AMap 3D map SDK's AMap (com.amap.api.maps), the map controller. The real one
// renders with a native library and AMap's tile servers; this one draws nothing: it keeps what it is
// given (markers, polylines, polygons, circles, the camera) and hands it back, fires the camera,
// click and map-loaded callbacks on the main looper, and shows a marker's title and snippet as its
// info window on its MapView. performMarkerClick(Marker) is the hook for a tap on a marker.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    /** Touch size of a marker without an icon, in pixels. */
    private static final int DEFAULT_MARKER_SIZE = 40;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // Overlays may be added from worker threads (the code draws regions on an executor).
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<Polygon>();
    private final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
    private volatile Marker infoWindowMarker;
    private View infoWindowView;
    private boolean loaded;
    private boolean destroyed;

    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        polygons.remove(overlay);
        circles.remove(overlay);
    }

    public void clear() {
        Marker shown = infoWindowMarker;
        if (shown != null) {
            hideInfoWindow(shown);
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** Stand-in accessors: everything the map holds, in the order it was added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(polygons);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** The stand-in has no animation: the camera moves at once, as with moveCamera. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * Sets the camera at once; onCameraChange and onCameraChangeFinish follow on the main looper,
     * as the SDK reports camera moves asynchronously.
     */
    private void applyCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, width(), height());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        final CameraPosition position = new CameraPosition(next.target, zoom, 0, 0);
        camera = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                placeInfoWindow();
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * A tap on a marker: the marker click listener first; if there is none or it returns false,
     * the marker's info window shows. Returns whether the listener took the click.
     */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        if (listener != null && listener.onMarkerClick(marker)) {
            return true;
        }
        marker.showInfoWindow();
        return false;
    }

    /** A tap at a view pixel: the topmost visible marker under it, else the map click listener. */
    void performClick(Point point) {
        Projection projection = getProjection();
        List<Marker> all = getMarkers();
        for (int i = all.size() - 1; i >= 0; i--) {
            Marker marker = all.get(i);
            if (marker.isVisible() && marker.getPosition() != null && hit(projection, marker, point)) {
                performMarkerClick(marker);
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    void performLongClick(Point point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
        }
    }

    private static boolean hit(Projection projection, Marker marker, Point point) {
        Point at = projection.toScreenLocation(marker.getPosition());
        int width = DEFAULT_MARKER_SIZE;
        int height = DEFAULT_MARKER_SIZE;
        if (!marker.getIcons().isEmpty()) {
            BitmapDescriptor icon = marker.getIcons().get(0);
            width = icon.getWidth();
            height = icon.getHeight();
        }
        float left = at.x - marker.getAnchorU() * width;
        float top = at.y - marker.getAnchorV() * height;
        return point.x >= left && point.x <= left + width && point.y >= top && point.y <= top + height;
    }

    /** Called by Marker.showInfoWindow(): one info window at a time, the marker's title and snippet. */
    public void showInfoWindow(final Marker marker) {
        infoWindowMarker = marker;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (infoWindowMarker != marker) {
                    return;
                }
                removeInfoWindowView();
                if (marker.getTitle() != null) {
                    TextView text = new TextView(mapView.getContext());
                    text.setBackgroundColor(0xffffffff);
                    text.setTextColor(0xff333333);
                    text.setPadding(16, 8, 16, 8);
                    text.setText(marker.getSnippet() == null ? marker.getTitle()
                            : marker.getTitle() + "\n" + marker.getSnippet());
                    infoWindowView = text;
                    placeInfoWindow();
                }
            }
        });
    }

    /** Called by Marker.hideInfoWindow(). */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker != marker) {
            return;
        }
        infoWindowMarker = null;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (infoWindowMarker == null) {
                    removeInfoWindowView();
                }
            }
        });
    }

    /** Called by Marker.isInfoWindowShown(). */
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && infoWindowMarker == marker;
    }

    private void removeInfoWindowView() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    /** Puts the info window view just above its marker's icon. */
    private void placeInfoWindow() {
        Marker marker = infoWindowMarker;
        if (infoWindowView == null || marker == null || marker.getPosition() == null) {
            return;
        }
        Point at = getProjection().toScreenLocation(marker.getPosition());
        int iconHeight = marker.getIcons().isEmpty() ? DEFAULT_MARKER_SIZE : marker.getIcons().get(0).getHeight();
        mapView.placeInfoWindow(infoWindowView, at.x, (int) (at.y - marker.getAnchorV() * iconHeight));
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** MapView.onCreate: the map is set up; the loaded callback follows on the main looper. */
    void onCreate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded && !destroyed) {
                    loaded = true;
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            }
        });
    }

    void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }
}
