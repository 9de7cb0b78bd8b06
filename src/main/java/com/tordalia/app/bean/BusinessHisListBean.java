/*
 * Holds a vehicle's business history, where each Business entry keeps its handleDate as a string
 * that getDate turns into a Date.
 */
package com.tordalia.app.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BusinessHisListBean extends OFBaseBean {
	private static final SimpleDateFormat	FORMAT	= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 *车辆业务办理历史
	 */
	public Detail detail;
	
	public static class Detail{
		public List<Business> vehicleBusinessHisList;
	}
	
	public static class Business{
		public String handleDate;
		public String cost;
		public String orderId;
		public String topic;
		public String objId;
		public String type;
		public String  content;
		
		/**
		 * Parses handleDate with the yyyy-MM-dd pattern, giving midnight of that day in the
		 * default time zone; a null or unparseable value returns the current time instead of
		 * throwing.
		 */
		public Date getDate(){
			try {
				return	handleDate==null?new Date():FORMAT.parse(handleDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return	new	Date();
		}
	}

}
