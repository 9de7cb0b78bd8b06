/*
 * Holds a list of drivers with their vehicles. The bean and its non-static inner classes are all
 * Serializable, and serializing an inner instance also writes its enclosing IdleDriverListBean.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class IdleDriverListBean extends OFBaseBean implements Serializable{
	
    public Detail detail;
    
    public class Detail implements Serializable{
    	public List<DriverList> dataList;
    }
    
    public class DriverList implements Serializable{
    	public String vehicleId;
    	public int hasOrder ;
    	public String driverName;
    	public String driverMobile;
    	public String idName ;
    	public String lpno ;
    	public String brandName ;
    	public String seriesName ;
    	public String brandLogo ;
    	public String picUrl ;
    	public String driverId ;
    	public String driverPhone ;
		public String driverUserName;
		/**
		 * Starts as false on every new object, and nothing in this class sets it.
		 */
		public boolean isSelect;
    }
}
