/*
 * Holds a list of other vehicle cost records, where each record is Serializable and every field is
 * a string.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherCarCostListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<OtherFee> dataList;
	}

	public static class OtherFee implements Serializable {
		/**
		 * A fixed serialVersionUID keeps the serialized form's identity stable when fields change.
		 */
		private static final long serialVersionUID = -4608599739911418642L;
		public String personInCharge;
		/** 该车辆对应的司机 */
		public String IdName;
		/** 车牌号码 */
		public String lpno;
		public String cost;
		public String pic;
		public String checkInDate;
		/** 车辆标识ID */
		public String vehicleId;
		public String recUid;
		public String deptName;
		public String costReason;
		public String processTime;
	}
}
