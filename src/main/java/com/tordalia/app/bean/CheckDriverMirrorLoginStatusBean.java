/*
 * Holds a driver's login flag with the bound vehicle id, plate and bind time.
 */
package com.tordalia.app.bean;

public class CheckDriverMirrorLoginStatusBean extends OFBaseBean{
	
	public Detail detail;
	
	public static class Detail{
		public String bindTime;
	    public String bindVehicleId;
	    public String idName;
	    public String login;//1登录/0已登出
	    public String lpno;
	}
}
