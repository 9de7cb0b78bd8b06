/*
 * Describes one fence area's shape as a Serializable object: a rectangle through its start and end
 * points, a circle through its radius, or a polygon through its points. The zoom level is stored
 * as text but read and written as a float. FencePoint is static and Serializable, so a whole
 * FenceArea with its points can be serialized when the list implementation is serializable.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class FenceArea implements Serializable{

    /**
     * Changing this value makes previously serialized FenceArea data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3301381845334740540L;
    private String areaId;
	private String areaName;
	private String zoomLevel;// 电子围栏在地图上显示的级别
	private int areaType;// 是否是圆形电子围栏    
	private String districtAreaCode;
	private FencePoint startPoint;// 矩形电子围栏的起点
	private FencePoint endPoint;// 矩形电子围栏的终点
	private String radius;// 圆形电子围栏的半径
	private List<FencePoint> points;// 不规则多边形电子围栏的绘制点的集合
	public String getDistrictAreaCode() {
		return districtAreaCode;
	}
	public void setDistrictAreaCode(String districtAreaCode) {
		this.districtAreaCode = districtAreaCode;
	}
	/**
	 * areaCode is separate from districtAreaCode, and neither setter touches the other field.
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	private String areaCode;
    public String getAreaId() {
    	return areaId;
    }
    public String getAreaCode() {
    	return areaCode;
    }
    public void setAreaId(String areaId) {
    	this.areaId = areaId;
    }
    public String getAreaName() {
    	return areaName;
    }
    public void setAreaName(String areaName) {
    	this.areaName = areaName;
    }
    /**
     * Float.valueOf throws NullPointerException on a null zoomLevel and NumberFormatException on
     * bad text. Both are caught and 0 is returned, so "12.5" gives 12.5, while null or "abc" gives
     * 0.
     */
    public float getZoomLevel() {
    	float level = 0;
        try {
        	level = Float.valueOf(zoomLevel);
        } catch (Exception e) {
        }
    	return level;
    }
    /**
     * Stores the float's string form, so 15f is kept as "15.0", which getZoomLevel reads back as
     * 15.0.
     */
    public void setZoomLevel(float zoom) {
    	zoomLevel = String.valueOf(zoom);
    }
    public int getAreaType() {
    	return areaType;
    }
    public void setAreaType(int areaType) {
    	this.areaType = areaType;
    }
    public FencePoint getStartPoint() {
    	return startPoint;
    }
    public void setStartPoint(FencePoint startPoint) {
    	this.startPoint = startPoint;
    }
    public FencePoint getEndPoint() {
    	return endPoint;
    }
    public void setEndPoint(FencePoint endPoint) {
    	this.endPoint = endPoint;
    }
    /**
     * The radius stays as text and is not parsed here.
     */
    public String getRadius() {
    	return radius;
    }
    public void setRadius(String radius) {
    	this.radius = radius;
    }
    public List<FencePoint> getPoints() {
    	return points;
    }
    public void setPoints(List<FencePoint> points) {
    	this.points = points;
    }
    
    
	/**
	 * Static, so points can be built without a FenceArea. The no-argument constructor leaves both
	 * coordinates at 0.
	 */
	public static class FencePoint implements Serializable{
        private static final long serialVersionUID = -1066184674356363438L;
		private double  lng;
		private double  lat;
		public double getLng() {
			return lng;
		}
		public void setLng(double lng) {
			this.lng = lng;
		}
		public double getLat() {
			return lat;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
	    public FencePoint(double lng, double lat) {
    		this.lng = lng;
    		this.lat = lat;
    	}
	    
	    public FencePoint() {
	    }
	}
}
