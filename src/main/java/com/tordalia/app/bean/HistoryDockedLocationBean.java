/*
 * Holds a vehicle's past stop locations and adapts each one to Markable, so a map can place it
 * with an id, a title, a position and an icon.
 */
package com.tordalia.app.bean;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.util.List;

public class HistoryDockedLocationBean extends OFBaseBean {
    public Detail detail;
    
    public class Detail {
        public List<DockedLocationBean> dataList;
    }
    
    public class DockedLocationBean extends Markable{
        public String hour;
        public String vehicleId;
        public String beginTime;
        public String endLocation;
        public String endTime;
        public double latitude;
        public double longitude;
        @Override
        public String ID() {
            return vehicleId;
        }
        
        @Override
        public String title() {
            // Joins the two times with a dash. A null time appears as the text null, so "A" and
            // null give "A-null".
            return beginTime+"-"+endTime;
        }
        
        @Override
        public LatLng position() {
            // LatLng takes latitude first. The raw coordinates go through MapUtils.convertToGaoDeo
            // before they are returned.
            return MapUtils.convertToGaoDeo(new  LatLng(latitude, longitude));
        }
        
        @Override
        public int iconRes() {
            return R.drawable.yuan;
        }
    }
}
