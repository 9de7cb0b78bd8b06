/*
 * Organization level for the map vehicle list: Detail names the current organization, and its list
 * holds the child organizations with their counts.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图车辆列表
 */
public class VmgSubOriganBean extends OFBaseBean implements Serializable {
	public Detail detail;

    public static class Detail implements Serializable {
        public String orgId;
        public String orgName;
        public List<SubOriganItem> list;
        /**
         * The totals in Detail are strings, while each child's counts below are ints, so they
         * can't be added without parsing.
         */
        public String vehicleCount;
        public String electricMotorcycleCount;
        public String userCount;
    }

    public static class SubOriganItem implements Serializable {

        public String orgId;
        public String orgName;
        public int vehicleCount;
        public int electricMotorcycleCount;
        public int userCount;
        
        // 用于UI展示控制列表
        public int selectDriect = 0;
    }

}
