/*
 * Holds one fee type's name and total as text, plus per-object fee rows that each carry their own
 * fee type id and name.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class FeeExpendDetailSticBean extends OFBaseBean{
	public Detail detail;
	public static class Detail{
		public String feeTypeName;
		public String totalFee;
		public ArrayList<FeeExpendDetailStic> dataList;
		
	}
	
	public static class FeeExpendDetailStic{
		public String feeTypeId;
		public String fee;
		public String objId;
		public String objName;
		public String feeTypeName;
	}
}
