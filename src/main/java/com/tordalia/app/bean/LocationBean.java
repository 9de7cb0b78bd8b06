/*
 * Holds a city's name and code as text, with no behaviour.
 */
package com.tordalia.app.bean;

public class LocationBean {
	public String cityName;
	public String cityCode;
}
