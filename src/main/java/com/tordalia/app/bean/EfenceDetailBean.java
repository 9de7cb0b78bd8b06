/*
 * Holds one fence's full settings in public fields grouped under detail: basic identity and
 * notification settings, the area geometry, the time window, a property condition and the targeted
 * vehicles, companies and departments. Every nested class is a non-static inner class, so each
 * instance holds a reference to an enclosing EfenceDetailBean and cannot be created without one.
 */
package com.tordalia.app.bean;

import java.util.List;

public class EfenceDetailBean extends OFBaseBean{
	public Detail detail;
	public class Detail{
		public BasicBean basic;
		public AreaBean area;
		public TimeBean time;
		public PropBean prop;
		public ObjectBean object;
	}
	
	public class BasicBean{
		public String efenceId;
		public String efenceName;
		public String efenceFamilyId;
		public int status;
		public int efenceMode;
		public int hasAreaFactor;
		public int hasPropFactor;
		public int hasTimeFactor;
		public String notifyUrl;
		public String cfgUserId;
		public String receiverMobile;
		public String receiverEmail;
	}
	public class AreaBean{
		public String districtAreaCode;
		public Point startPoint;
		public Point endPoint;
		public String zoomLevel;
		public int areaType;
		public int triggerMode;
		/**
		 * Each AreaDetail links an area's id, name and note to its full FenceArea geometry.
		 */
		public List<AreaDetail> areas;
	}
	
	public class AreaDetail{
		public String areaId;
		public String areaName;
		public String areaNote;
		public FenceArea areaInfo;
	}
	
	/**
	 * Point has the same shape as FenceArea.FencePoint but is a separate type, so values must be
	 * copied field by field between them.
	 */
	public class Point{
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
	}
	
	public class TimeBean{
		public int timeMode;
		public int periodMode;
		public String timeStart;
		public String timeEnd;
		public String periodStart;
		public String periodEnd;
		public int dayMode;
		public int crossDay;
		public int dayStart;
		public int dayEnd;
	}
	
	public class PropBean{
		public String propKey;
		public int propType;
		public String propOper;
		public String propValue;
	}
	
	public class ObjectBean{
		/**
		 * ObjectBean only wraps target, so the id lists are read through object.target.
		 */
		public TargetBean target;
	}
	public class TargetBean{
		public List<String> vehicleIds;
		public List<String> corpIds;
		public List<String> deptIds;
	}
}
