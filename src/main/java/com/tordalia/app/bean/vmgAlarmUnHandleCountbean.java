/*
 * Home-page alarm summary. detail holds a list of Data entries, each pairing an alarm type and its
 * text with a message category and an unhandled count.
 */
package com.tordalia.app.bean;

import java.util.List;

/**
 * 主页：
 * 1、 获取报警统计消息（已处理和未处理的配置参数的数量）
 */
public class vmgAlarmUnHandleCountbean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Data> datas;
    }

    /**
     * unHandleCount is an int, so it is 0 if never set.
     */
    public static class Data {
        /** 推送消息类型 fuel_type10001 */
        public String alarmType;
        /** 类型描述 */
        public String alarmTypeText;
        /** 消息类别 */
        public String pushMsgType;
        /** 未处理数量 */
        public int    unHandleCount;
    }
}
