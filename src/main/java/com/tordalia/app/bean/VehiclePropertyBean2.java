package com.tordalia.app.bean;

public class VehiclePropertyBean2 extends OFBaseBean
{
	public Detail detail;

	/**
	 * Groups the four property sections of one vehicle.
	 */
	public static class Detail
	{
		public BasicProperty basicProperty;
		public SalesProperty salesProperty;
		public ObjProperty objProperty;
		/**保险信息*/
		public InsurProperty insurProperty;		
	}
	
	/**基本属性*/
	public static class BasicProperty
	{
		/**车牌号码*/
		public String licensePlateNo;
		/**终端id*/
		public String idName;
		/**品牌id*/
		public String brandId;		
		/**品牌名称*/
		public String brandName;
		/**车系id*/
		public String productId;
		/**车系名称*/
		public String productName;
		/**所属业务类型 */
		public String serviceType;
		/**车牌颜色 */
		public String color;		
		/**车辆类型 */
		public String vehicleType;		
		/**动力类型 1单电机 2 双电机*/
		public int powerType;		
		/**驱动电机型号 */
		public String motorNum;
		/**电机排量（燃气类型显示为电机功率） */
		public String engineDisplacement;
		/**燃料类型*/
		public String fuelType;
		/**发动机号 */
		public String engineNumber;		
		/**所有人 */
		public String ownerName;		
		/**车所有者电话 */
		public String ownerTelephone;
		/**车架号*/
		public String vin;
		/**登记机关 */
		public String registAgency;		
		/**生产日期*/
		public String produceTime;
		/**登记日期*/
		public String registTime;
		/**车系名称 */
		public String seriesName;		
		/**车型名称 */
		public String styleName;
		/**车型id */
		public String styleId;
		
		/**电容量 */
		public String powerCatacity;
		/**电机布置方式*/
		public String motorLayout;
		/**排放标准*/
		public String emissionStd;
		/**最大马力*/
		public String maxPower;
		
		//显示当前行驶里程
		public String displayDistance;
		
		/**
		 * vehicleId also appears in SalesProperty and InsurProperty.
		 */
		public String vehicleId;
		
		/**变速箱*/
		public String transmissionType;
	}
	/**销售信息*/
	public static class SalesProperty 
	{
		/**销售商名称*/
		public String salerVendor;
		/**销售商联系人*/
		public String salerStaff;
		/**销售商联系人电话*/
		public String salerStaffPhone;
		/**销售合同编号*/
		public String saleContractNo;
		/**销售时间*/
		public String saleTime;
		/**是否贷款购买1是，0否*/
		public String payByLoan;
		/**销售商电话*/
		public String salerPhone;
		public String vehicleId;
	}
	
	/**
	 * Holds only the purchase method.
	 */
	public static class ObjProperty 
	{
		/**购买方式1贷款购买，2现金/刷卡购买*/
		public String financeType;
	}
	
	/**保险信息*/
	public static class InsurProperty 
	{

		/**保险公司*/
		public String insuranceVendor;
		/**服务电话*/
		public String vendorPhone;
		/**服务联系人*/
		public String serviceStaff;
		/**服务联系人电话*/
		public String serviceStaffPhone;
		/**保险起期*/
		public String startTime;
		/**保单号*/
		public String policyNo;
		/**保单详情*/
		public String policyDetail;
		/**保费*/
		public String premium;
		/**保险止期*/
		public String dueTime;
		/**是否在保1，是0，否*/
		public String isCurrent;
		public String note;
		public String recUid;
		public String vehicleId;
		
		
		
	}
}
