/*
 * Holds points of interest and adapts each one to Markable for map display, using poiId as its ID,
 * poiName as its title and one fixed icon.
 */
package com.tordalia.app.bean;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.util.List;

public class InterPOIListBean extends OFBaseBean {
    public Detail detail;
    
    public class Detail {
        public List<PoiListBean> poiList;
    }
    
    public class PoiListBean  extends Markable{
        
        public String address;
        public String cityId;
        public String cityName;
        public String corpId;
        public String deptId;
        /**
         * The coordinates are floats, widened to double for LatLng, so they keep only about seven
         * significant digits.
         */
        public float latitude;
        public float longitude;
        public String note;
        public String operUserId;
        public String poiId;
        public String poiName;
        public String provinceId;
        public String provinceName;

        @Override
        public LatLng position() {
            // Latitude goes first in LatLng, and the point passes through MapUtils.convertToGaoDeo
            // before it is returned.
            return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
        }
        
        @Override
        public String ID() {
           
            return poiId;
        }
        
        @Override
        public String title() {
            return poiName;
        }
        
        @Override
        public int iconRes() {
            return R.drawable.location_icon;
        }
       
    }
    
}
