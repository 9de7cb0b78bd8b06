/*
 * Wraps the URL of a saved attachment under detail.
 */
package com.tordalia.app.bean;

public class SaveFileBean extends OFBaseBean {
	public Detail detail;
	public static class Detail {
		public String fileUrl;// 附件url
	}
}
