/*
 * Paged vehicle-order list response: detail holds onePageNum and a list of VehicleOrderBean
 * records. Both nested types are inner (non-static) classes, so each instance is tied to an
 * enclosing VehicleOrderListBean.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class VehicleOrderListBean extends OFBaseBean {
    public Detail detail;
    /**
     * Every field is a String, including coordinates, times, mileage and the status code, so
     * callers must parse them before doing arithmetic or map work.
     */
    public class VehicleOrderBean implements Serializable {

		private static final long serialVersionUID = -2019471019088876738L;
		public String orderId;
        public String startPoint;
        public String endPoint;
        public String applySubject;
        public String planStartTime;
        public String objId;
        public String licensePlateNo;
        public String endTime;
        public String driverId;
        public String contactPhone;
        public String passengerInfo;
        /** 电子签名 */
        public String eSignatureUrl;
        public String startLatitude;
        public String executeTime;
        public String startLongitude;
        public String endLongitude;
        public String driverName;
        public String passengerMobile;
        public String passengerName;
        /** 状态-1已取消1未执行 2执行中 3已执行 4已驳回 */
        public String status;
        public String endLatitude;
        public String applyTime;
        public String totalMile;
        public String applyNote;
        public String planEndTime;
    }

    /**
     * Inner class like VehicleOrderBean. It needs an enclosing VehicleOrderListBean to be created.
     */
    public class Detail {
        public int onePageNum;
        public List<VehicleOrderBean> orderList;
    }
}
