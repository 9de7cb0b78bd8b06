/*
 * Holds a list of vehicle orders. Each Order has the same fields as ManageVehicleOrderInfoBean's
 * Detail, minus the e-signature address and plus the driver's picture address.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class ManageVehicleOrderListBean extends OFBaseBean{
	
	public Detail detail;
	
	public class Detail{
		public List<Order> orderList;
	}
	
	/**
	 * Order declares no serialVersionUID, so Java computes one from the class shape, and adding or
	 * removing fields changes it.
	 */
	public class Order implements Serializable{
        public String orderId;
        public String applyTime;
        public String objId;
        public String licensePlateNo;
        public String driverId;
        public String driverName;
        public String driverPhone;
        public String driverPicUrl;
        public String passengerName;
        public String passengerMobile;
        public String passengerInfo;
        public String startPoint;
        public String endPoint;
        public String planStartTime;
        public String planEndTime;
        public String executeTime;
        public String endTime;
        public String applySubject;
        /**
         * Status is text, so compare it as a string such as "4" rather than as an int.
         */
        public String status;//0 调度中 1 调度失败 2 待执行 3  执行中 4结束
	}
}
