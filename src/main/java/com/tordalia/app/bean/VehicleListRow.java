/*
 * Row model used by several vehicle list screens. It is built through one of five constructors,
 * and each constructor fills only the fields its screen needs. Every other field keeps its Java
 * default (null, 0 or false), except enable, which starts true. Values are stored exactly as
 * passed, with no checks.
 */
package com.tordalia.app.bean;

/**
 * 车辆列表显示的bean
 */
public class VehicleListRow {
	/**
	 * Image URL for the row; the constructors receive it as url or iconUrl.
	 */
	public String icon_url;
	/** 0 车辆图片、1左上角标题（树状图）、2列表显示  */
	public int showtype;
	/** 车牌名称 */
	public String lpno;
	/** OBD认证、对讲识别码 */
	public String idName;
	public String objId;
	public String color;
	/** 上报时间 */
	public String state;
	public int objType;
	/** 左上角的标题 */
	public String title;
	public String taskAmount;
	public String busStatus;
	public String corpName;
	public String deptName;
	public String deptId;
	/** 车辆列表界面isOwner  车辆分享或接受分享使用  */
	public int isOwner;
	/** 下发调度任务界面勾选车辆用者为true */
	public boolean isPos;
	/** 车辆定位界面勾选车辆者为true */
	public boolean isTrack;
	/** 对讲界面判断车辆是否在线用到  */
	public boolean isOnline;
	public String curUser;
	/**车队管家 车辆列表、司机列表 各页面共用 */
	public String mobileNo;
	/**车队管家 司机列表  */
	public String driverName;
	/**绑定解绑车辆 列表使用 */
	public String bindTime;
	public String unbindTime;
	public String distance;
	/** 三级调度任务界面 勾选设备的安卓版本是即时对讲版本 此字段为true */
	public boolean enable = true;
	/** 车辆视频切换车辆或者设备 的实时视频播放界面，点击预览按钮后，提示没在线的设备，“停止播放”按钮使用 */
	public boolean isDetail;
	
	/**
	 * Header row that carries only a title and a layout type.
	 */
	public VehicleListRow(String title, int showtype) {
		this.title = title;
		this.showtype = showtype;
	}

	/**
	 * Department row: sets deptId and deptName but leaves title null.
	 */
	public VehicleListRow(String deptId, String deptName, int showtype) {
		this.deptId = deptId;
		this.deptName = deptName;
		this.showtype = showtype;
	}

	/**
	 * Row for dispatch and positioning screens. The url argument lands in icon_url, and idName,
	 * color, objType and deptName stay unset.
	 */
	public VehicleListRow(String objId, String lpno, String title, String taskAmount, String busStatus, String url, int showtype, String state, int isOwner, boolean isPos,
			boolean isTrack,String mobileNo,String curUser) {
		this.objId = objId;
		this.title = title;
		this.taskAmount = taskAmount;
		this.busStatus = busStatus;
		this.icon_url = url;
		this.showtype = showtype;
		this.state = state;
		this.isOwner = isOwner;
		this.isPos = isPos;
		this.lpno = lpno;
		this.isTrack = isTrack;	
		this.mobileNo = mobileNo;
		this.curUser = curUser;
	}

	/**
	 * Full vehicle row for the talk screens. It is the only constructor that sets color, objType
	 * and isOnline.
	 */
	public VehicleListRow(String title, String lpno, String idName, String objId, String curUser, String color, String state, String iconUrl, int showtype, int objType,
			int isOwner, boolean isOnline, String deptName) {
		this.title = title;
		this.lpno = lpno;
		this.idName = idName;
		this.objId = objId;
		this.curUser = curUser;
		this.color = color;
		this.state = state;
		this.icon_url = iconUrl;
		this.showtype = showtype;
		this.objType = objType;
		this.isOwner = isOwner;
		//控制对讲在线状态
		this.isOnline = isOnline;
		this.deptName = deptName;	
	}

	/**
	 * Bind and unbind row. It takes no showtype, so showtype keeps its default of 0, the
	 * vehicle-image layout in the field's own legend.
	 */
	public VehicleListRow(String title, String lpno, String idName, String objId, String state, String iconUrl, String bindTime, String unbindTime, String distance) {
		this.title = title;
		this.lpno = lpno;
		this.idName = idName;
		this.objId = objId;
		this.state = state;
		this.icon_url = iconUrl;
		this.bindTime = bindTime;
		this.unbindTime = unbindTime;
		this.distance = distance;
	}

}
