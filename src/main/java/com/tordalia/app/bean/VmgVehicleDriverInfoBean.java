/*
 * Vehicle detail for the map. One Serializable Detail combines vehicle, device, driver and
 * last-position fields, and can also carry the vehicle's map position item.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

/**
 * 地图页面获取车辆信息
 */
public class VmgVehicleDriverInfoBean extends OFBaseBean
{
    public Detail detail;

    public static class Detail implements Serializable
    {
        /** 车牌编号 */
        public String lpno;
        /** 终端型号 */
        public String idName;
        /** 位置上报时间 */
        public String posTime;
        /** 位置上报地点 */
        public String posLocation;
        /** 车辆id */
        public String vehicleId;
        /** 司机姓名 */
        public String driverRealName;
        /** 司机电话 */
        public String driverPhone;
        /** 司机归属组织 */
        public String driverBelongOrg;
        /** 司机id */
        public String driverId;
        /** 0，空闲；1，忙碌 */
        public int    taskStatus;
        public String deviceId;
        public String latitude;
        public String longitude;
        public int    bindStatus;
        /** 车辆类型 */
        public int    objType;
        public String picUrl;
        public String productImagUrl;
        public String brandLogo;
        public String productName;
        public String brandName;
        public String driverBelongOrgWithParent;
        /**
         * onlineStatus and isLive are strings here, while VmgMapVehiclePositionBean.ListBean
         * stores the same values as ints.
         */
        public String onlineStatus;
        public String posSpeed;
        public String isLive;
        /**
         * Optional map position item for this vehicle. ListBean implements Serializable, as Detail
         * does.
         */
        public VmgMapVehiclePositionBean.ListBean wrapData;
    }
}
