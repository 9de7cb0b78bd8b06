/*
 * Extends BaseWebScoketBean with a Params block holding the voice stream or URL, its type code,
 * the sender and the send time.
 */
package com.tordalia.app.bean;

/**
 * 实时语音播报 Bean
 *
 */
public class VoiceBroadcastBean extends BaseWebScoketBean {

	public Params params;

	public static class Params {
		public String voiceType;
		/** 语音流 */
		public String voiceStream;
		/** 语音流类型(3:语音 10:语音控制 6:业务消息) */
		public String voiceStreamType;
		public String voiceURL;
		public String senderUserId;
		public String senderUserName;
		public String senderAppName;
		public String sendTime;
		public String id;
	}
}
