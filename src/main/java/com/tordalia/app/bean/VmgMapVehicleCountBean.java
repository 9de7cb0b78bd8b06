/*
 * Map-page vehicle counts: Detail holds the total, online, offline, offline-without-position and
 * unbound counts as ints.
 */
package com.tordalia.app.bean;

/**
 * 地图页面查询在线离线离线无位置 未绑定个数
 */
public class VmgMapVehicleCountBean extends OFBaseBean
{
    public Detail detail;

    public static class Detail
    {
        /** 车辆总数 */
        public int totalCount;
        /** 在线数量 */
        public int onlineCount;
        /** 离线数量 */
        public int offlineCount;
        /** 离线无位置数量 */
        public int offlineWithoutPositionCount;
        /** 未绑定数量 */
        public int unBindCount;

    }
}
