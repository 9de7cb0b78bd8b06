/*
 * Holds an organization tree's departments and the vehicles under them, plus a page size. Each
 * vehicle carries position, status, driver, owner and service fields. All nested classes are
 * non-static inner classes.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class MobVecTreeBean extends OFBaseBean{

	public Detail detail;
	
	public class Detail{
		public ArrayList<OrginBean> orgList;
		public ArrayList<TreeVehicleBean> vehicleList;
		/**
		 * onePageNum is the only paging value in this bean.
		 */
		public int onePageNum;
	}
	
	public class OrginBean{
		public String deptId;
		public String deptName;
		public String displayOrder;
	}
	
	public class TreeVehicleBean{
		public int isvisibleStatus;
		public String objId	;
		public int objType;
		public String productName	;
		public String lpno;
		public String idName;
		public int direction;
		public String posDir;
		public String picture;
		public int posSpd;
		public int posMethod;
		public String posStat;
		public int hasExtStatus;
		/**
		 * Position data is split across float coordinates, int direction and posSpd, and text
		 * speed, posDir and posTime.
		 */
		public float latitude;
		public float longitude;
		public String speed;
		public String posTime;
		public String color;
		public String corpId;
		public String deptId;
		public String driverName;
		public String driverTelephone;
		public String hasDriver;
		public String corpName;
		/**
		 * offlineDuration and offlineTime are separate fields, and nothing here keeps them
		 * consistent.
		 */
		public int offlineDuration;
		public String offlineTime;
		public int hasAlarmMsg;
		public int isBind;
		public String srvStat;
		public int serviceType;
		public String serviceTypeDesc;
		public int onlineStatus;
		public int ispublic;
		
		public int isOwner;
		public int distance;
		public String curUser;
		public String curUserPhone;
		
	}
}
