/*
 * Enumerates vehicle alarm message kinds, each pairing a drawable, a server message-type code, a
 * display label and a mutable unread counter. getManagerMsg returns every constant in declaration
 * order and getDriverMsg only the five in DRIVER_MESSAGE. Both reset unread to zero on each
 * constant they return.
 */
package com.tordalia.app.bean;

import com.ixmerio.xfinder4company.R;

import java.util.ArrayList;
import java.util.List;

public enum CarMessageType {
	PENG_ZHUNAG(R.drawable.ic_message_pengzhuang, "7", "碰撞" , 0),
	GU_ZHANG(R.drawable.ic_message_guzhang, "1", "故障" , 0),
	PI_PEI(R.drawable.ic_message_pipei, "20", "未匹配用车" , 0),
	YUE_JIE(R.drawable.ic_message_yuejie, "13", "越界" , 0),
	CHAO_SU(R.drawable.ic_message_chaosu, "24", "超速" , 0),
	CHE_JI(R.drawable.ic_message_cheji, "9", "车机拆除" , 0),
	BAO_XIAN(R.drawable.ic_message_baoxian, "16", "保险到期" , 0),
	BAO_YANG(R.drawable.ic_message_baoyang, "2", "保养到期" , 0),
	NIAN_SHENG(R.drawable.ic_message_niansheng, "15", "年审" , 0),
	DIAN_YA(R.drawable.ic_message_dianya, "8", "低电压" , 0),
	DIAN_HUO(R.drawable.ic_message_dianhuo,  "17", "点火" , 0),
	TUO_DIAO(R.drawable.message_tuodiao, "10", "车辆拖吊" , 0);

	public String msgType;
	public int drawableid;
	public String name;
	/**
	 * unread lives on the shared enum constant, so a count stored here is seen by every holder of
	 * that constant and is cleared by either getter.
	 */
	public int unread;

	private CarMessageType(int drawableid, String msgType, String name, int unread) {
		this.drawableid = drawableid;
		this.msgType = msgType;
		this.name = name;
		this.unread = unread;
	}
	
	/**
	 * Builds a new list on each call, but the elements are the shared constants, so their unread
	 * values are reset for everyone.
	 */
	public static List<CarMessageType> getManagerMsg() {
		List<CarMessageType> list = new ArrayList<CarMessageType>();
		for (CarMessageType val : values()) {
			val.unread = 0;
			list.add(val);
		}
		return list;
	}
	
	/**
	 * Sets which constants getDriverMsg returns and in what order.
	 */
	static CarMessageType[]	DRIVER_MESSAGE	= new CarMessageType[] { PENG_ZHUNAG, GU_ZHANG, CHE_JI, DIAN_YA, TUO_DIAO };
	public static List<CarMessageType> getDriverMsg() {
		List<CarMessageType> list = new ArrayList<CarMessageType>();
		for (CarMessageType val : DRIVER_MESSAGE) {
			val.unread = 0;
			list.add(val);
		}
		return list;
	}
}
