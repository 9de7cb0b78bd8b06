/*
 * Carries reminder settings, with one int isRemind flag for each serviceId.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class NotifyMessageBean extends OFBaseBean {
	public Detail detail;

	public class Detail {
		public ArrayList<NotifyMessage> cfgList;
	}

	public static class NotifyMessage {
		public String serviceId;
		public int isRemind;
	}
}
