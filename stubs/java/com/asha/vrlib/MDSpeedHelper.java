// Stand-in for the MD360 VR library's fling-speed helper (com.asha.vrlib.MDSpeedHelper, vendor
// fork): the finger's speed in px/s along x and y, which the touch handling measures.
package com.asha.vrlib;

public class MDSpeedHelper {
    private float mSpeedX;
    private float mSpeedY;

    public float getSpeedX() {
        return mSpeedX;
    }

    public float getSpeedY() {
        return mSpeedY;
    }
}
