/*
 * Holds a list of matched vehicles with bind and unbind times, distance as text and an integer
 * online status.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class MatchVehicleBean extends OFBaseBean {
    
    public Detail detail;
    /**
     * Static, unlike Detail, so it can be built without an enclosing bean.
     */
    public static class MatchVehicle {
        public String   objId;
        public String   bindTime;
        public String   logoPath;
        public String   idName;
        public String   distance;
        public String   lpno;
        public String   unbindTime;
        public int   onlineStatus;
       
    }
    
    public class Detail {
        public ArrayList<MatchVehicle> vehicleList;
    }
}
