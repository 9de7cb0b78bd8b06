/*
 * Holds server addresses under detail. Unlike its neighbours, it extends BaseBean rather than
 * OFBaseBean.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.net.BaseBean;

public class GetSaasapiUrlBean extends BaseBean{

	public Detail detail;
	
	public static class Detail{
		public String saasapiUrl;
		public String fileserverUrl;
		public String dpeWsServerURL;
	}
	
	
}
