// Stand-in for the AMap navigation SDK's AMapNaviLocation (com.amap.api.navi.model): the type of the
// navigation location event; the stand-in has no navigation engine and makes none.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
