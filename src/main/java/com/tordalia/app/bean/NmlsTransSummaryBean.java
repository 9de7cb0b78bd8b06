/*
 * Holds summary rows per anomaly-point type, with id, name, stay time and count all kept as
 * strings.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class NmlsTransSummaryBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<NmlsTransSummary> summaryList;
	}

	public static class NmlsTransSummary {
		public String nmlsTransTypeId;// 异常点类型
		public String nmlsTransTypeName;// 异常点名称
		public String nmlsTransTime;// 停留时间
		public String nmlsTransCount;// 数量
	}
}
