/*
 * Keeps a table of saved login users (name, password, save time, active flag) in its own database.
 * Callers must call open() first, because every method goes through mDb. insertOrUpdateUser keys
 * rows on the user name, so each name holds at most one row. getAllUsers returns the saved pairs
 * ordered so the most recently saved user comes first. Raising the version makes the base helper
 * drop and recreate the table.
 */
package com.tordalia.app.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class LoginUserDBHelper extends AbstractDatabaseHelper {

	/**
	 * Column names
	 */
	
	
	
	public static final String TABNAME = "loginusertable";
	public static final String ROW_ID = "_id";
	
	public static final String ROW_USERNAME = "username";
	public static final String ROW_PASSWORD = "password";
	public static final String ROW_LOGINTIME = "logintime";
	public static final String ROW_ACTIVEUSER = "activeuser";
	/**
	 * Passed to SQLiteOpenHelper as the schema version; raising it runs onUpgrade, which drops the
	 * table and so discards all saved users.
	 */
	public static final int loginuserVersion = 100;

	@Override
	protected String getTag() {
		return "loginuserDbtag";
	}

	@Override
	protected String getDataBaseName() {
		return "loginuserdb";
	}

	@Override
	protected int getDatabaseVersion() {
		return loginuserVersion;
	}

	@Override
	protected String[] createDBTables() {
		// The NOCASE collation on the username column makes the "username=?" matches in deleteUser
		// and insertOrUpdateUser ignore case, e.g. "Alice" matches a stored "alice"; logintime is
		// declared date but holds millisecond longs.
		String[] sql = {		
			"create table if not exists " +TABNAME+" ("+
				ROW_ID +" Integer primary key AUTOINCREMENT, "+
			ROW_USERNAME+" varchar COLLATE NOCASE,"+
			ROW_PASSWORD+" varchar,"+
			ROW_LOGINTIME+" date,"+
			ROW_ACTIVEUSER+ " Integer" +
			")"

		};
		return sql;
	}


		

	@Override
	protected String[] dropDBTables() {
		String[] sql = { "Drop table if exists " + TABNAME };
		return sql;
	}
	
	public ArrayList<LoginInfo> getAllUsers() {
		ArrayList<LoginInfo> loginUserInfoList = new ArrayList<LoginInfo>();
		Cursor cursor = null;
		try {
			// Reads only name and password; ordering by logintime desc puts the latest saved user
			// first. If an exception occurs, the rows read so far are still returned.
			cursor = this.mDb.query(TABNAME, new String[] { ROW_USERNAME, ROW_PASSWORD}, null, null, null, null,
					ROW_LOGINTIME+" desc");
			startManagingCursor(cursor);
			while (cursor.moveToNext()) {
				LoginInfo mLoginUserInfo = new LoginInfo(cursor.getString(cursor.getColumnIndex(ROW_USERNAME)),
						cursor.getString(cursor.getColumnIndex(ROW_PASSWORD)));
				loginUserInfoList.add(mLoginUserInfo);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		return loginUserInfoList;
	}
	
	public void deleteUser(String username){
		// Returns silently when the database is closed; mDb must already be set by open(), or this
		// line throws.
		if(!this.mDb.isOpen())
			return;
		try {
			mDb.beginTransaction();
			String whereSql = ROW_USERNAME+"=?";
			String[] values = new String[]{username};
			mDb.delete(TABNAME, whereSql , values);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mDb.endTransaction();
		
	}

	/**
	 * insert or update the table loginuserTable;
	 * @param loginuserInfo
	 */
	public void insertOrUpdateUser(LoginInfo loginuserInfo){
		if(loginuserInfo == null) return;
		mDb.beginTransaction();

		Cursor cursor = null;
		try {
			String whereSql = ROW_USERNAME+"=?";
			String[] values = new String[]{loginuserInfo.getName()};
			// Only _id is fetched; the query only serves to decide below whether to update the
			// existing row or insert a new one.
			cursor = this.mDb.query(TABNAME, new String[]{ROW_ID}, whereSql, values, null, null, null);
			
			startManagingCursor(cursor);
			ContentValues args = new ContentValues();
			args.put(ROW_USERNAME, loginuserInfo.getName());
			args.put(ROW_PASSWORD, loginuserInfo.getPassword());
			// Each save stamps the current time, which drives the ordering in getAllUsers, and
			// resets activeuser to 0.
			args.put(ROW_LOGINTIME, System.currentTimeMillis());
			args.put(ROW_ACTIVEUSER, 0);
			boolean exists = cursor.moveToFirst();
			if (exists) {
				this.mDb.update(TABNAME, args, whereSql, values);
			} else {
				this.mDb.insert(TABNAME, null, args);
			}
			this.mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		mDb.endTransaction();

	}

	
	

}
