/*
 * Wraps a single message type string that is set by its constructor.
 */
package com.tordalia.app.bean;

public class MessageArrive {
	public String msgType;//类型标志

	public MessageArrive(String msgType) {
		this.msgType = msgType;
	}
}
