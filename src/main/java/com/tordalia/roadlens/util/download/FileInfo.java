/*
 * Plain record of one file transfer, read and written field by field by FileInfoDao. The
 * no-argument constructor leaves every field at its default for the DAO to fill from a row. The
 * second constructor builds an upload record from a local file entity. The constants give the type
 * values and the download state values.
 */
package com.tordalia.roadlens.util.download;

/**
 * One transfer of FileInfoDao. type 0 download (state 0 waiting, 1 running, 2 paused, 3 done),
 * type 1 upload (6 waiting, 7 running, 8 paused).
 */
public class FileInfo {
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_UPLOAD = 1;
    public static final int STATE_DOWNLOAD_WAITING = 0;
    public static final int STATE_DOWNLOAD_RUNNING = 1;
    public static final int STATE_DOWNLOAD_PAUSED = 2;
    public static final int STATE_DOWNLOAD_DONE = 3;

    private String resourceid;
    private int type;
    private int state;
    private int progress;
    private String deviceid;
    private String fileName;
    private String fileType;
    private String path;
    private String url;
    private long fileSize;

    public FileInfo() {
    }

    /**
     * Upload record of a local file.
     */
    public FileInfo(com.tordalia.roadlens.entity.FileInfo file) {
        // Only identity, name and type are copied here. State and progress keep their default 0,
        // and url stays null, so a new upload record starts at state 0 with no progress.
        this.resourceid = file.resourceId;
        // The type is fixed to upload whatever the entity holds, so this constructor never builds
        // a download record.
        this.type = TYPE_UPLOAD;
        this.deviceid = file.deviceId;
        this.fileName = file.fileName;
        this.fileType = file.fileType;
        // If the entity has no File object, path stays null and fileSize stays 0 rather than
        // throwing.
        if (file.file != null) {
            this.path = file.file.getAbsolutePath();
            // File.length() returns 0 when the file does not exist or cannot be read, so a missing
            // file is recorded with size 0.
            this.fileSize = file.file.length();
        }
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
