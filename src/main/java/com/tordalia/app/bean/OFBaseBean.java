/*
 * Adds paging fields shared by the response beans that extend it.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.net.BaseBean;

public class OFBaseBean extends BaseBean {

	/**
	 * 当前页面
	 */
	public int pageNo;
	/**
	 * 总页数
	 */
	public int pages;
	/**
	 * 总记录数
	 */
	public int totalRecordNum;
}
