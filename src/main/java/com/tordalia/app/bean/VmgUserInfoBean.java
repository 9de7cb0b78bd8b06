/*
 * One person record for the map. It holds name, contact and organization strings and the last
 * position and report time as strings, plus the bound vehicle and task state that apply to
 * drivers.
 */
package com.tordalia.app.bean;

/**
 * 地图页面 点击人员获取人员资料
 */
public class VmgUserInfoBean extends OFBaseBean
{
    public Detail detail;

    public static class Detail
    {
        public String realName;
        /** 驾驶员对应车辆 */
        public String lpno;
        public String vehicleId;
        public String phone;
        /** 驾驶员时必传 空则未绑定 */
        public String driverId;
        /** 驾驶员时必传 0，空闲；1，忙碌 */
        public int    taskStatus;
        public String note;
        public String email;
        public String belongOrgName;
        public String belongOrgWithParent;
        public String systemRoleId;
        public String picUrl;
        public String posTime;
        public String posLocation;
        /**
         * Coordinates are strings and must be parsed before they can be placed on the map.
         */
        public String latitude;
        public String longitude;
    }
}
