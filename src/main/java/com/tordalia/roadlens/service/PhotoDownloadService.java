/*
 * Runs one worker thread that takes the current device's waiting download records from FileInfoDao
 * one at a time. For each record it marks the record running, streams its url into its path, and
 * marks it done, or paused on any exception. Each state and progress change is written to the
 * database and announced by a local ACTION_UPDATE_UI broadcast. Starts that arrive while the
 * worker runs only record their startId. The worker rescans until a pass ends with no newer start,
 * then leaves the foreground and stops.
 */
package com.tordalia.roadlens.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import xcoding.commons.util.LogManager;

/**
 * Downloads the waiting download records (type 0, state 0) of the current device from their url
 * to their path, one after another, then stops. Progress goes to FileInfoDao and to the screens
 * through notifyUiUpdate.
 */
public class PhotoDownloadService extends Service {
    public static final String ACTION_UPDATE_UI = "com.tordalia.roadlens.ACTION_TRANSFER_UPDATE";
    private static final String CHANNEL_ID = "roadlens_transfer";
    private static final int NOTIFICATION_ID = 0x524c;
    /**
     * Applied separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * True while a worker thread exists; it is set and cleared under the service lock, so at most
     * one worker runs.
     */
    private volatile boolean running = false;
    /**
     * The newest startId; the worker compares it to learn whether another start came during its
     * pass.
     */
    private int lastStartId;

    /**
     * Tells the open transfer screens to show the records again.
     */
    public static void notifyUiUpdate(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // a service started with startForegroundService must go foreground at once
        startForeground(NOTIFICATION_ID, createNotification());
        lastStartId = startId;
        // A running worker will see the new lastStartId and do another pass, so no second thread
        // is needed.
        if (!running) {
            running = true;
            new Thread() {
                @Override
                public void run() {
                    // Example: the service starts with id 1, and a tap during the pass makes it 2,
                    // so the check fails and the loop scans again for the new record. A pass with
                    // no new start ends the service.
                    while (true) {
                        int handledId;
                        synchronized (PhotoDownloadService.this) {
                            handledId = lastStartId;
                        }
                        downloadAll();
                        synchronized (PhotoDownloadService.this) {
                            // The check and the stop happen under the same lock as onStartCommand,
                            // so a start cannot slip in between them and be left unserved.
                            if (handledId == lastStartId) {
                                running = false;
                                stopForeground(true);
                                stopSelf(handledId);
                                return;
                            }
                        }
                    }
                }
            }.start();
        }
        // If the process is killed, the service is not restarted; waiting records stay in the
        // database for the next start.
        return START_NOT_STICKY;
    }

    private Notification createNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "文件同步", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("文件同步").setContentText("正在同步记录仪文件").setOngoing(true).build();
    }

    private void downloadAll() {
        String deviceId = SPManager.getDeviceId(this);
        FileInfo next;
        // The waiting list is reread before each file, so records queued during the pass are
        // picked up.
        while ((next = nextWaiting(deviceId)) != null) {
            FileInfoDao dao = FileInfoDao.getInstance();
            dao.updateStateByResourceidAndTypeAndDeviceId(next.getResourceid(), FileInfo.TYPE_DOWNLOAD, FileInfo.STATE_DOWNLOAD_RUNNING, deviceId);
            notifyUiUpdate(this);
            int state = FileInfo.STATE_DOWNLOAD_DONE;
            try {
                download(next, deviceId);
            } catch (Exception e) {
                LogManager.logE(PhotoDownloadService.class, "download " + next.getUrl() + " failed.", e);
                // A failed file becomes paused, not waiting, so nextWaiting skips it and the loop
                // cannot retry it forever.
                state = FileInfo.STATE_DOWNLOAD_PAUSED;
            }
            dao.updateStateByResourceidAndTypeAndDeviceId(next.getResourceid(), FileInfo.TYPE_DOWNLOAD, state, deviceId);
            notifyUiUpdate(this);
        }
    }

    private FileInfo nextWaiting(String deviceId) {
        List<FileInfo> list = FileInfoDao.getInstance().findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, deviceId);
        for (FileInfo info : list) {
            if (info.getState() == FileInfo.STATE_DOWNLOAD_WAITING) {
                return info;
            }
        }
        return null;
    }

    private void download(FileInfo info, String deviceId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the length is unknown or exceeds an int, and the stored
            // file size is used instead; when neither is known, progress stays 0 until the final
            // 100.
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : info.getFileSize();
            File file = new File(info.getPath());
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Example: total 2,000,000 and done 500,000 give 25; done is a long, so done *
                    // 100 cannot overflow an int.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Writes only when the percent changes, giving one database update and
                    // broadcast per percent step instead of one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        FileInfoDao.getInstance().updateProgressByResourceidAndTypeAndDeviceId(info.getResourceid(), FileInfo.TYPE_DOWNLOAD, progress, deviceId);
                        notifyUiUpdate(this);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Set to 100 after the stream ends, which also covers a file with no known size.
            FileInfoDao.getInstance().updateProgressByResourceidAndTypeAndDeviceId(info.getResourceid(), FileInfo.TYPE_DOWNLOAD, 100, deviceId);
        } finally {
            conn.disconnect();
        }
    }
}
