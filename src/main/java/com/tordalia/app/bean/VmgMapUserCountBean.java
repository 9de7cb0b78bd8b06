/*
 * Map-page person counts. Detail holds the totals for admins, drivers and others, plus the same
 * counts restricted to people without a position.
 */
package com.tordalia.app.bean;

/**
 * 地图页面查询司机和非司机个数
 */
public class VmgMapUserCountBean extends OFBaseBean
{
    public Detail detail;

    /**
     * All counts are ints and stay 0 if never set.
     */
    public static class Detail
    {
        /** 非司机人数+司机人数*/
        public int totalCount;
        /** 非司机人数 不包含司机*/
        public int adminCount;
        /**  司机人数 */
        public int driverCount;
        /** 其它人员个数 */
        public int otherCount;

        /** 无位置非司机人数+无位置司机人数*/
        public int totalWithoutPositionCount;
        /** 无位置非司机人数 不包含司机*/
        public int adminWithoutPositionCount;
        /** 无位置司机人数 */
        public int driverWithoutPositionCount;
        /** 无位置其它人员个数 */
        public int otherWithoutPositionCount;
    }
}
