/*
 * Alarm message list response: detail wraps a list of DataList records with alarm type, note,
 * time, plate and department strings.
 */
package com.tordalia.app.bean;

import java.util.List;

public class VmgAlarmMsgListBean extends OFBaseBean
{
    public Detail detail;

    public class Detail
    {
        public List<DataList> dataList;
    }

    /**
     * Package-private and non-static, so code outside this package cannot name the element type of
     * dataList.
     */
    class DataList
    {
        /** 报警类型 */
        public String alarmType;
        /** 报警备注 */
        public String alarmNote;
        /** 时间 */
        public String alarmTime;
        /** 车牌号 */
        public String lpno;
        public String driverName;
        public String vehicleId;
        public String deptId;
        public String deptName;
        public String isInOrder;
        public String alias;
    }
}
