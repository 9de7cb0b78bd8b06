/*
 * The reply carries a total record count, and the resources of this page sit under detail.
 */
package com.tordalia.roadlens.entity;

import java.util.List;

/**
 * One page of vehicleAllDeviceResourceList.
 */
public class FileListEntity extends SuperInfo {
    public int totalRecordNum;
    public Detail detail;

    public static class Detail {
        public List<FileResource> resources;
    }
}
