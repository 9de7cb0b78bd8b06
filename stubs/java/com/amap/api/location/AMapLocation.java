// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a fix (an
// android.location.Location) with AMap's error code and info; errorCode 0 means success.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** Empty: the stand-in gives no address (callers fall back to their stored city). */
    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
