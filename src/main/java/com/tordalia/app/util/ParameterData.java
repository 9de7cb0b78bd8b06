/*
 * Declares get/set pairs for a vehicle ID and a department ID, both strings.
 */
package com.tordalia.app.util;

public interface ParameterData {
	
	/**
	 * 车辆ID
	 */
	void setVehicleId(String vehicleId);

	/**
	 * 部门ID
	 */
	void setDeptId(String deptId);
	
	
	/**
	 * 车辆ID
	 */
	String getVehicleId();

	/**
	 * 部门ID
	 */
	String getDeptId();
	

}
