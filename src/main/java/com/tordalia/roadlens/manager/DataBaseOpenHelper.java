/*
 * Opens roadlens.db as a process-wide singleton and creates its single file_info table the first
 * time the database is made.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the roadlens transfers (table file_info, see FileInfoDao).
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "roadlens.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_FILE_INFO = "file_info";

    private static DataBaseOpenHelper mInstance;

    private DataBaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Called by the Application at start.
     */
    public static synchronized void createInstance(Context context) {
        // Holds the application context, so the singleton does not keep an Activity alive; a later
        // call replaces the instance.
        mInstance = new DataBaseOpenHelper(context.getApplicationContext());
    }

    public static synchronized DataBaseOpenHelper getInstance() {
        // Null until createInstance has run.
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when roadlens.db does not exist yet; an installed
        // database keeps the table as it was first created.
        db.execSQL("CREATE TABLE " + TABLE_FILE_INFO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, resourceid TEXT, type INTEGER,"
                + " state INTEGER, progress INTEGER, deviceid TEXT, file_name TEXT, file_type TEXT, path TEXT, url TEXT,"
                + " file_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
