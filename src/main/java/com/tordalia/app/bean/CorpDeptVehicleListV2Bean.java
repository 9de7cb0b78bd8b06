/*
 * Wraps a list of VehicleBean2 entries, reusing the V1 bean's mixed car, bike and driver type.
 */
package com.tordalia.app.bean;

import java.util.List;

/**
 * 公司下所有车和司机
 */
public class CorpDeptVehicleListV2Bean extends OFBaseBean {
	public Detail detail;
	
	public class Detail {
		public List<CorpDeptVehicleListV1Bean.VehicleBean2>  vehicleList;
	}
	
}
