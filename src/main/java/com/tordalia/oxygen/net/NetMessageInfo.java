/*
 * Carries one request's state through to the UI callbacks: its name, raw and parsed results, error
 * details, target class and caller data.
 */
package com.tordalia.oxygen.net;

public class NetMessageInfo {
	/**
	 * Only SUCCESS, ERROR and FAIL choose a callback in NetWorkHelp.dispatchInfo; other values
	 * reach only uiFinish.
	 */
	public static int NET_STATUS_SUCCESS = 0;
	public static int NET_STATUS_FAIL = 1;
	public static int NET_STATUS_ERROR = 2;
	public static int NET_STATUS_FINISH = 3;
	public static int NET_STATUS_IDLE = -1;
	
	/**
	 * 网络状态
	 */
	public int netStatus = NET_STATUS_IDLE;
	public String threadName;
	public String results;
	/**
	 * 解析后的请求结果数据
	 */
	public BaseBean responsebean;
	public String errors;
	public int errorsId;
	public ResultJson rjson;
	/**
	 * 请求结果解析类
	 */
	public Class<?> beanType;
	/**
	 * 业务数据 比如请求网络时切换table , 通过这里可以携带数据 切换完成后主线程取出这个数据
	 */
	public Object object;
}
