package com.tordalia.app.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public abstract class AbstractDatabaseHelper {
	
	/* Database manager */
	protected CreateDBHelper mDbHelper = null;
	/* Database */
	protected SQLiteDatabase mDb = null;
	/* The Activity which use this Database */
	protected Activity activity = null;
	
	/**
	 * Open the Database with Activity
	 * @param activity Activity
	 */
	public void open(Activity activity){
		Log.i(getTag(),"Open database '"+getDataBaseName()+"' with Activiy");
		this.activity = activity;
		this.mDbHelper = new CreateDBHelper(activity);
		this.mDb = mDbHelper.getWritableDatabase();
	}
	
	/**
	 * Open the Database with Context
	 * @param context Context
	 */
	public void open(Context context){
		Log.i(getTag(),"Open database '"+getDataBaseName()+"' with Context");
		this.mDbHelper = new CreateDBHelper(context);
		this.mDb = mDbHelper.getWritableDatabase();
	}
	
	protected void startManagingCursor(Cursor cursor){
		if(Build.VERSION.SDK_INT < 11 && activity != null){
			activity.startManagingCursor(cursor);
		}
	}
	
	/**
	 *  Return the tag name 
	 * @return Tag of Class
	 */
	protected abstract String getTag();

	/**
	 * Return the database name
	 * @return Database name
	 */
	protected abstract String getDataBaseName();


	/**
	 * Return the database version
	 * @return Database version
	 */
	protected abstract int getDatabaseVersion();

	/**
	 * SQLs for creating tables, if doesn't exists
	 * @return String[]
	 */
	protected abstract String[] createDBTables();

	/**
	 * SQLs for dropping tables
	 * @return String[]
	 */
	protected abstract String[] dropDBTables();

	
	/** 
	 * Call close,. Free all resources
	 */	
	public void close(){
		if(this.mDbHelper != null){
			Log.i(getTag(),"Close database '"+getDataBaseName()+"'");
			this.mDbHelper.close();
			this.mDb.close();
		}
	}



	/**
	 * Class used for creating or updating the database.
	 * 
	 */
	private class CreateDBHelper extends SQLiteOpenHelper {
		
		/**
		 * Constructor
		 * @param context AppContext
		 */
		public CreateDBHelper(Context context) {
			super(context, getDataBaseName(), null, getDatabaseVersion());

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.w(getTag(), "Create database '" + getDataBaseName()+", version:"+getDatabaseVersion());
			executeBatch(createDBTables(),db);
		}

		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
			Log.w(getTag(), "Upgrading database '" + getDataBaseName() +"' from version " + oldVersion + " to "+ newVersion);
			executeBatch(dropDBTables(),db);
			onCreate(db);
		}
		
		/**
		 * Execute a batch of DB SQLs 
		 * @param SQLs SQL statement list
		 */
		private void executeBatch( String[] SQLs,SQLiteDatabase db){
			if(SQLs == null) 
				return;
			
			db.beginTransaction();
			try{
				for(String sql:SQLs){
					db.execSQL(sql);
				}
				db.setTransactionSuccessful();
			}catch(Exception ex){
				Log.e(getTag(),ex.getMessage(),ex);
			}finally{
				db.endTransaction();
			}
		}

	}
	
}
