/*
 * Wraps the banner image string returned under detail.
 */
package com.tordalia.app.bean;

public class UserBanner extends OFBaseBean {

	public Detail detail;
	
	public static class Detail{
		public String bannerImgs;
	}
}
