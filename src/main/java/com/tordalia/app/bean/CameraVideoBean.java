/*
 * Carries a vehicle's camera list with the live-server URL; the holder and each camera entry are
 * Serializable, so they can be written with Java serialization.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class CameraVideoBean  extends OFBaseBean {
    public CameraNumBean detail;
    
    public static class CameraNumBean implements Serializable{
        public String camerasLiveServerURL;
        public List<CameraListBean> cameraList;
    }
    
    public static class CameraListBean implements Serializable{
    	
        public String cameraIdx;
        public String vehicleId;
        /**
         * Held as an int, unlike the other camera fields, which are strings.
         */
        public int cameraChannelId;//0是后摄像  1是前摄像
        public String deviceId;
        public String cameraName;    // 前摄像头 后摄像头
        public String playURL;
        public String id;
        public String playType;//0表实时，1表录像回放 需添加录像回放参数
        /**
         * Defaults to false, so each camera stays off until code sets the flag.
         */
        public boolean shouldPlay=false;    //是否装入RTMP进行解码
        
    }
    
}
