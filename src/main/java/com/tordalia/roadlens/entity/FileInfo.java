package com.tordalia.roadlens.entity;

import java.io.File;

/**
 * A local dash-cam file to upload with FileUploadLoader; the names are the form fields.
 */
public class FileInfo {
    public File file;
    public File thumbImageFile;
    public String resourceId;
    public String fileName;
    public String requestId;
    public String fileType;
    public String bussinessType;
    public String eventType;
    public String deviceId;
    public String fileCreateTime;
    public String memo;
    public String md5;
    public String posLongitude;
    public String posLatitude;
    public String location;
    public String deviceEventId;
    public String vehicleSpeed;
    public String vehicleAltitude;
}
