/*
 * Response for a single vehicle order, reusing the order record type from VehicleOrderListBean.
 */
package com.tordalia.app.bean;

public class VehicleOrderInfoBean extends OFBaseBean {
	public VehicleOrderListBean.VehicleOrderBean detail;
}
