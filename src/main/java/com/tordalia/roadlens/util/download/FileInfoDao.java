/*
 * Stores and queries FileInfo transfer rows in one SQLite table reached through
 * DataBaseOpenHelper's writable database. One eager singleton serves all callers, and each call
 * fetches the database again instead of holding it. Single rows are addressed by resource id, type
 * and device id. Lists and bulk state moves are addressed by type and device id. FileInfo fields
 * map one-to-one onto columns, so add and findByTypeAndDeviceId must name the same columns.
 */
package com.tordalia.roadlens.util.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordalia.roadlens.manager.DataBaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer records (FileInfo) of DataBaseOpenHelper, per device.
 */
public class FileInfoDao {
    private static final String TABLE = DataBaseOpenHelper.TABLE_FILE_INFO;
    /**
     * The placeholders are bound in the order resourceId, type, deviceId, and every caller below
     * passes its arguments in that order.
     */
    private static final String WHERE_RESOURCE = "resourceid=? AND type=? AND deviceid=?";
    private static final String WHERE_TYPE = "type=? AND deviceid=?";
    /**
     * Built when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final FileInfoDao mInstance = new FileInfoDao();

    private FileInfoDao() {
    }

    public static FileInfoDao getInstance() {
        return mInstance;
    }

    /**
     * Fetched on every call rather than cached in a field. Each operation therefore works on
     * whatever database the helper currently hands out.
     */
    private SQLiteDatabase db() {
        return DataBaseOpenHelper.getInstance().getWritableDatabase();
    }

    /**
     * Writes every column of the record as a new row. There is no lookup first, so calling add
     * twice for the same resource, type and device issues two inserts. SQLiteDatabase.insert
     * reports failure by returning -1 rather than throwing, and that result is dropped here.
     */
    public void add(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("resourceid", info.getResourceid());
        values.put("type", info.getType());
        values.put("state", info.getState());
        values.put("progress", info.getProgress());
        values.put("deviceid", info.getDeviceid());
        // Column names use underscores where the getters use camel case. A column renamed here
        // must also be renamed in findByTypeAndDeviceId.
        values.put("file_name", info.getFileName());
        values.put("file_type", info.getFileType());
        values.put("path", info.getPath());
        values.put("url", info.getUrl());
        values.put("file_size", info.getFileSize());
        db().insert(TABLE, null, values);
    }

    public void deleteByResourceidAndTypeAndDeviceId(String resourceId, int type, String deviceId) {
        // Removes every row matching all three keys, not just the first one. If nothing matches,
        // no row changes and no error is raised.
        db().delete(TABLE, WHERE_RESOURCE, new String[] { resourceId, String.valueOf(type), deviceId });
    }

    /**
     * Changes only the progress column and leaves state untouched. Callers moving a transfer to
     * done must also call the state update.
     */
    public void updateProgressByResourceidAndTypeAndDeviceId(String resourceId, int type, int progress, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        db().update(TABLE, values, WHERE_RESOURCE, new String[] { resourceId, String.valueOf(type), deviceId });
    }

    public void updateStateByResourceidAndTypeAndDeviceId(String resourceId, int type, int state, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        db().update(TABLE, values, WHERE_RESOURCE, new String[] { resourceId, String.valueOf(type), deviceId });
    }

    /**
     * Every record of type for deviceId, oldest first; empty when there is none.
     */
    public List<FileInfo> findByTypeAndDeviceId(int type, String deviceId) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        // The null column list selects all columns. Ordering by _id returns rows in the order add
        // created them.
        Cursor cursor = db().query(TABLE, null, WHERE_TYPE, new String[] { String.valueOf(type), deviceId }, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                FileInfo info = new FileInfo();
                // getColumnIndexOrThrow throws if a column is missing from the table, so a schema
                // change shows up here as an exception rather than a silently empty field.
                info.setResourceid(cursor.getString(cursor.getColumnIndexOrThrow("resourceid")));
                info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                info.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                info.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
                info.setDeviceid(cursor.getString(cursor.getColumnIndexOrThrow("deviceid")));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                info.setFileType(cursor.getString(cursor.getColumnIndexOrThrow("file_type")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                list.add(info);
            }
        } finally {
            // Runs even when a read inside the loop throws, so the cursor is released on both
            // paths.
            cursor.close();
        }
        return list;
    }

    /**
     * Moves every record of type for deviceId from oldState to newState.
     */
    public void updateStateByTypeAndDeviceId(int oldState, int newState, int type, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("state", newState);
        // The state condition goes first, so the bound arguments are oldState, type, deviceId. For
        // example, oldState 1 and newState 2 with type 0 turn every running download of that
        // device into a paused one. Rows in any other state are left as they are.
        db().update(TABLE, values, "state=? AND " + WHERE_TYPE,
                new String[] { String.valueOf(oldState), String.valueOf(type), deviceId });
    }
}
