/*
 * Wraps a single message string returned under detail.
 */
package com.tordalia.app.bean;

public class SimpleBackBean extends OFBaseBean {
	public Detail detail;
	public class Detail{
		public String message;
	}
}
