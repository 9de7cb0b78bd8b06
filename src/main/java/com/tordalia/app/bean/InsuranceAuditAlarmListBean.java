/*
 * Holds insurance fee records with due times and processing status, plus a count of records
 * already handled.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class InsuranceAuditAlarmListBean extends OFBaseBean {
    public Detail detail;
    
    /**
     * Static and Serializable, so a record can be passed on apart from the list bean. Detail is
     * neither static nor Serializable.
     */
    public static class InsurancDataBean implements Serializable{
        private static final long serialVersionUID = 3845603546564541024L;
        public String dueTime;
        public String feeType;
        public String feeTypeName;
        public String lpno;
        public String pic;
        public String processStatus;
        public String recUid;
        public String vehicleId;
    }
    
    public class Detail {
        public List<InsurancDataBean> dataList;
        public int hasDoneNum;
    }
}
