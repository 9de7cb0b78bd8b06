package com.tordalia.app.map;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * An object shown as one marker on the map. AMapFragment draws it at position(), with the views of
 * iconsView() (several views make an animated icon) or else the drawable iconRes(), turned by
 * direction(), and binds the marker to it both ways (setMarker and Marker.setObject).
 * The marker, gravity and offset are transient: they belong to the map, not to the data, so
 * neither Gson nor serialization touches them.
 */
public abstract class Markable {

    /** Marker anchored at the bottom centre of its icon (a pin). */
    public static final int BOTTOM = 0;
    /** Marker anchored at the centre of its icon (a car seen from above). */
    public static final int CENTER = 1;

    private transient Marker marker;
    private transient int gravity;
    private transient double offsetLatitude;
    private transient double offsetLongitude;

    public abstract String ID();

    /**
     * Drawable of the marker, used when iconsView gives no view; 0 leaves the map's default icon.
     */
    public abstract int iconRes();

    public abstract LatLng position();

    public String title() {
        return null;
    }

    /**
     * Heading in degrees clockwise from north; a negative value keeps the icon upright.
     */
    public int direction() {
        return 0;
    }

    /**
     * Views drawn as the marker icon, one per animation frame; null or empty uses iconRes().
     */
    public List<View> iconsView(Context context) {
        return null;
    }

    /**
     * Moves the marker by the given degrees, so that objects at one spot can be told apart. The
     * offset is added to position() where the marker is drawn; subclasses that keep their own
     * coordinates may move those instead.
     */
    public void changePosition(double offsetLatitude, double offsetLongitude) {
        this.offsetLatitude += offsetLatitude;
        this.offsetLongitude += offsetLongitude;
    }

    /**
     * position() with the offset of changePosition added: where the marker is drawn.
     */
    public LatLng showPosition() {
        LatLng position = position();
        if (position == null || (offsetLatitude == 0 && offsetLongitude == 0)) {
            return position;
        }
        return new LatLng(position.latitude + offsetLatitude, position.longitude + offsetLongitude);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
