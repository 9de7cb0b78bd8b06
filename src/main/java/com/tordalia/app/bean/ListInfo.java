/*
 * Pairs a display name with an integer id, both set by the constructor.
 */
package com.tordalia.app.bean;

public class ListInfo {
	public ListInfo(String name, int id) {
		this.name = name;
		this.id = id;
	}
	public String name;
	public int id;//0代表本地搜索，1代表高德搜索
}
