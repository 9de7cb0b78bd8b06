/*
 * Plain string payload that VoiceConnectService fills and hands to the socket for an outgoing
 * voice message.
 */
package com.tordalia.app.voice;

public class SendVoiceBean {
	public String sendTime;
	public String corpId;
	public String deptId;
	public String targetType;
	public String voiceStream;
	public String voiceStreamType;
}
