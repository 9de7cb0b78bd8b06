/*
 * Holds a list that maps each alarm type to a push message type, both as strings.
 */
package com.tordalia.app.bean;

import java.util.List;

public class PushAlarmTypeMapListBean extends OFBaseBean {
	public DetailEntity detail;

	public static class DetailEntity {
		public List<DataListEntity> dataList;

		public static class DataListEntity {
			public String alarmType;
			public String pushMsgType;
		}
	}
}
