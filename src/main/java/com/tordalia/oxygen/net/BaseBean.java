package com.tordalia.oxygen.net;

/**
 * base data for http json
 * 
 */

public class BaseBean {
	/**
	 * Base type for parsed responses; NetMessageInfo.responsebean holds results as this type.
	 */
	public String	cmd;
	public int			result;			// 结果代码
	public String	note;		// 结果描述
	public int			ver;			// 协议版本号
	public String	resultNote;
}
