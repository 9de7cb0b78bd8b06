/*
 * Holds an overall fee total as a float and per-object totals as text, so the two need converting
 * before they can be compared.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class FeeExpendSticBean extends OFBaseBean{
	public Detail detail;
	
	public static class Detail{
		public float totalFee;
		public ArrayList<FeeExpendStic> expendList;
	}

	
	public static class FeeExpendStic{
		public String totalFee;
		public String objId;
		public String objName;
	}
}
