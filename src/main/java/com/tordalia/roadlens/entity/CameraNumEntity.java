package com.tordalia.roadlens.entity;

import com.tordalia.app.bean.CameraVideoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Cameras of a vehicle, reply of roadlensQueryVehicleComboCameras. The camera fields are those of
 * the app's CameraVideoBean.
 */
public class CameraNumEntity extends SuperInfo {
    public CameraNumBean detail;

    public static class CameraNumBean implements Serializable {
        public String camerasLiveServerURL;
        public List<CameraListBean> cameraList;
    }

    public static class CameraListBean extends CameraVideoBean.CameraListBean {
    }
}
