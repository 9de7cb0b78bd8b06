package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * A photo or video of a dash camera, as listed by vehicleAllDeviceResourceList.
 */
public class FileResource implements Serializable {
    public String resourceId;
    /**
     * "1" photo, "2" video; fileType uses the same codes
     */
    public String type;
    public String fileType;
    public String eventType;
    public String bussinessType;
    /**
     * a Constants.DownloadedCategoryEnum id
     */
    public String categoryType = "";
    /**
     * bytes, decimal
     */
    public String fileSize;
    public String thumbImageUrl;
    /**
     * where the file is downloaded from
     */
    public String url;
    public String date;
    public String time;
    public boolean checkStatus;
    /**
     * local copy, when there is one
     */
    public String path;

    public String getPath() {
        return path;
    }
}
