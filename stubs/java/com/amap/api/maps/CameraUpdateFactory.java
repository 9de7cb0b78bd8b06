// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (com.amap.api.maps): builds the camera
// updates that the stand-in AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, current.zoom + amount, 0, 0);
            }
        };
    }

    /** A position without a target keeps the current one. */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(position.target == null ? current.target : position.target, position.zoom, 0, 0);
            }
        };
    }

    /** Moves the camera by a number of pixels, as a drag on the map does. */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(Projection.offset(current, xPixel, yPixel), current.zoom, 0, 0);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double west = Projection.mercatorX(bounds.southwest.longitude);
                double east = Projection.mercatorX(bounds.northeast.longitude);
                double top = Projection.mercatorY(bounds.northeast.latitude);
                double bottom = Projection.mercatorY(bounds.southwest.latitude);
                LatLng center = new LatLng(Projection.latitudeOf((top + bottom) / 2), (west + east) / 2 * 360 - 180);
                double room = Math.min(Math.max(1, width - 2 * padding) / Math.max(east - west, 1e-12),
                        Math.max(1, height - 2 * padding) / Math.max(bottom - top, 1e-12));
                return new CameraPosition(center, (float) (Math.log(room / 256) / Math.log(2)), 0, 0);
            }
        };
    }
}
