package com.tordalia.app.bean;

/**
 * Groups a name, an integer pic and a type string, all set by the constructor.
 */
public class MessageType {
	public String name;
	public int pic;
	public String type;
	
	public MessageType(String name, int pic, String type) {
		this.name = name;
		this.pic = pic;
		this.type = type;
	}
}
