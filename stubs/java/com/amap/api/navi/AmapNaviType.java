// Stand-in for the AMap navigation SDK's AmapNaviType (com.amap.api.navi): the travel mode of a route.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
