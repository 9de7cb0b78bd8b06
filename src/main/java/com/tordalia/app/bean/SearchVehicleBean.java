package com.tordalia.app.bean;

import java.util.ArrayList;

public class SearchVehicleBean extends OFBaseBean {
	public Detail detail;

	public class Detail {
		public String listStyle;// 1：车牌号，2：设备号，3：司机名称

		public ArrayList<SearchVehicle> objList;
		/**
		 * Page size comes as text, so parse it before comparing it with list sizes.
		 */
		public String onePageNum;// 每页拉取数量
	}

	public class SearchVehicle {
		public String objId;// 车辆标识[String(40)]
		public String corpId;// 公司标识[String(40)]
		public String corpName;// 公司名称[String(40)]
		public String province;// 省份
		public String city;// 城市
		public String brandName;// 终端类型[String(40)], 来源于 mad_terminal_type表, 
		public String serviceType;// 服务包标签
		public String lpno;// 车牌号[String(20)]
		/**
		 * Numeric here, while ServiceObjsRealTrackBean sends objType as text.
		 */
		public int objType;// 车辆类型[0:其他 1:车辆]
		public String idName;// 自定义车牌号别名[String(20)]
		public String userName;// 用户名称
		public String curUser;// 负责人[String(70),用户对应的汽车销售人员]
		public String productName;// 产品名称[车型，产品名称 String(80)]
		public String driverId;// 司机标签[String(40)]
		public String driverName;// 司机名称[String(40)]
		public String driverTelephone;// 驾驶员电话[String(20)]
		public String displacement;// 汽车排量[string(50)]
		public String color;// 车身颜色[String(50)]
		public String deptId;// 所属部门 id[String(40)]
		public String deptName;// 所属部门
		public String vehicleTerminalNo;// 设备管理号[String(40)]
		public String isOwner;// 是否是车主标识 Y:是车主 N:否

		public int onlineStatus;// 0 : 离线
								// 1 : 静止
								// 2 : 运行
		public double latitude;
		public double longitude;
		public String offlineTime;
		public String serviceTypeDesc;// 服务包描述
		/**
		 * Heading in degrees. 0 and 360 both point the same way.
		 */
		public int direction;// 方向角度[0-360]
		public int speed;
		public String electricMotorcycleIcon;
		public String electricMotorcyclePhone;
		public String electricMotorcycleType;

		public int hasAlarmMsg;// 0 无告警 1 有告警

		/**
		 * goldpack,peopleCare,Obd,eth0 4个标识字段来处理spk增值包类型展示
		 */
		public String hasExtStatus;// config	String	肯定有	扩展状态	{"goldpack" : "N", "peopleCare" : "N", "Obd" : "N","eth0": "N"}
		public String picture;
		public String hasServiceContract;
	}
}
