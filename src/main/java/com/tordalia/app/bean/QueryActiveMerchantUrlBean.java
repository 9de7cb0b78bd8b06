/*
 * Wraps a single URL string returned under detail.
 */
package com.tordalia.app.bean;

public class QueryActiveMerchantUrlBean extends OFBaseBean {
	public Detail detail;
	
	public class Detail{
		public String activeMerchantUrl;
	}
}
