package com.tordalia.app.bean;

/**
 * Shared base for socket messages; wsCmd names the message kind.
 */
public class BaseWebScoketBean {
	
	 /**
	  * 消息命令："ERROR": 错误返回, "MQUPLOADR": 后台上传实时数据, "HBR": 应用层心跳,
	  * "BDNP":推送离线消息给前端, "CSVULNP": 推送车主的车辆更新状态
	  */
	public String wsCmd ;
}
