/*
 * Wraps the message string returned by a password reset.
 */
package com.tordalia.app.bean;

/**
 * 重置密码
 * 
 */
public class ResetPasswdBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public String msg;
	}
}
