/*
 * Holds the parameters of a live-stream request result as public fields. It has no logic, so
 * whatever reads the message fills the fields by name. Every parameter is a string except ssrc,
 * which is an int.
 */
package com.tordalia.app.PlavVideo;

public class AppApplyLiveResult {

    /**
     * Names the command. This class declares its own copy of the field rather than extending
     * BaseWs.
     */
    public String wsCmd;
    public ParamsBean params;

    public static class ParamsBean {
        /**
         * 请求取流频率
         */
        public String r;
        /**
         * 码流类型（只有视频：video；只有音频，带视频：audio）
         */
        public String streamType;
        /**
         * SRS生成的流标识
         */
        public String cid;

        /**
         * 发起取流请求时间
         */
        public String fileTime;
        /**
         * 音频格式（有音频时为 pcma）
         */
        public String at;
        /**
         * 音频数据源
         */
        public String audio;
        /**
         * 视频帧块文件时长
         */
        public String duration;
        /**
         * SRS视频流地址 （rtmp）
        （兼容大多播放器）
         */
        public String rn;
        /**
         * 设定流媒体同步seq
         */
        public String sp;
        /**
         * 视频数据源
         */
        public String videoEncoding;
        /**
         * SRS视频流地址 （hls）
         */
        public String w;
        /**
         * 设定录制传输请求回执
         */
        public String l;
        public String lng;
        public String mp4;
        public int ssrc;
        public String tid;
        public String lat;
    }
}
