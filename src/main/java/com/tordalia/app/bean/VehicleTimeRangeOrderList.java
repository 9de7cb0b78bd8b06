/*
 * Response listing vehicle orders. detail wraps a list of VehicleTimeRangeOrder records holding
 * applicant, vehicle, driver and timestamp strings.
 */
package com.tordalia.app.bean;

import java.util.List;

public class VehicleTimeRangeOrderList extends OFBaseBean {

    public Detail detail;

    /**
     * Non-static inner class, so it needs an enclosing VehicleTimeRangeOrderList; the record type
     * below is static.
     */
    public class Detail {
        public List<VehicleTimeRangeOrder> list;
    }

    public static class VehicleTimeRangeOrder {
        public String orderId;
        public String applyTime;
        public String applyUserId;
        public String applyUserName;
        public String applyUserPhone;
        public String applySubject;
        public String licensePlateNo;
        public String status;
        public String statusStr;
        public String objId;
        public String executeTime;
        public String endTime;
        public String auditTime;
        public String driverName;
        public String driverId;
        public String cancelTime;
    }
}
