/*
 * Stores messages in a table and scopes reads, bulk deletes and unread counts to the current user:
 * the name from MyApplication.getPref(), lowercased. Because the user column has no NOCASE
 * collation, a row is found by these queries only if it was inserted with a lowercase user.
 * Single-row operations (deleteMsg, updateRead) address rows by the _id string that the readers
 * copy out of each row. Each write runs inside its own transaction on mDb, so open() must come
 * first.
 */
package com.tordalia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tordalia.app.application.MyApplication;

import java.util.ArrayList;

public class MessageDBHelper extends AbstractDatabaseHelper {
	public static final String TABNAME = "messagetable";

	public static final String ROW_ID = "_id";
	public static final String ROW_USER = "user";
	public static final String ROW_MSGTYPE = "msgtype";
	public static final String ROW_ISREAD = "isread";
	public static final String ROW_MSGBODY = "msgbody";
	public static final String ROW_LOCALTIME = "localtime";

	@Override
	protected String[] createDBTables() {
		// The user comparison here is case-sensitive, unlike the login table; localtime is stored
		// as plain text exactly as the caller supplies it.
		String[] arg1 = { "create table if not exists " + TABNAME + " (" + ROW_ID + " Integer primary key AUTOINCREMENT, " + ROW_USER + " varchar(255)," + ROW_ISREAD + " Integer," + ROW_MSGTYPE + " Integer," + ROW_MSGBODY + " varchar(255),"+ROW_LOCALTIME+" varchar(255)" + ")" };
		return arg1;
	}

	@Override
	protected String[] dropDBTables() {
		String[] sql = { "Drop table if exists " + TABNAME };
		return sql;
	}

	@Override
	protected String getDataBaseName() {
		return "messagedb";
	}

	@Override
	protected int getDatabaseVersion() {
		// Raising this version makes onUpgrade drop the table, losing all stored messages.
		return 100;
	}

	@Override
	protected String getTag() {
		return "messageDbtag";
	}

	public ArrayList<MessageInfo> getAllMessage() {
		ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
		Cursor cursor = null;
		try {
			// A null projection selects every column; sorting by the autoincrement _id descending
			// lists the newest inserted message first.
			cursor = this.mDb.query(TABNAME, null, ROW_USER + "=?", new String[] { MyApplication.getPref().userName.toLowerCase() }, null, null, ROW_ID + " desc");
			startManagingCursor(cursor);
			while (cursor.moveToNext()) {
				MessageInfo msgInfo = new MessageInfo();
				// _id is read as a string so it can be handed back unchanged as the where argument
				// of deleteMsg and updateRead.
				msgInfo._id = cursor.getString(cursor.getColumnIndex(ROW_ID));
				msgInfo.user = cursor.getString(cursor.getColumnIndex(ROW_USER)).toLowerCase();
				msgInfo.msgbody = cursor.getString(cursor.getColumnIndex(ROW_MSGBODY));
				msgInfo.msgtype = cursor.getInt(cursor.getColumnIndex(ROW_MSGTYPE));
				msgInfo.isread = cursor.getInt(cursor.getColumnIndex(ROW_ISREAD));
				msgInfo.localtime = cursor.getString(cursor.getColumnIndex(ROW_LOCALTIME));
				messages.add(msgInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return messages;
	}

	public ArrayList<MessageInfo> getTypeMessage(String msgtype) {
		ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
		Cursor cursor = null;
		try {
			// msgtype is bound as text, but SQLite applies the column's integer affinity when
			// comparing, so "3" matches a stored 3.
			cursor = this.mDb.query(TABNAME, null, ROW_USER + "=? and " + ROW_MSGTYPE + "=?", new String[] { MyApplication.getPref().userName.toLowerCase(), msgtype }, null, null, ROW_ID + " desc");
			startManagingCursor(cursor);
			while (cursor.moveToNext()) {
				MessageInfo msgInfo = new MessageInfo();
				msgInfo._id = cursor.getString(cursor.getColumnIndex(ROW_ID));
				msgInfo.user = cursor.getString(cursor.getColumnIndex(ROW_USER)).toLowerCase();
				msgInfo.msgbody = cursor.getString(cursor.getColumnIndex(ROW_MSGBODY));
				msgInfo.msgtype = cursor.getInt(cursor.getColumnIndex(ROW_MSGTYPE));
				msgInfo.isread = cursor.getInt(cursor.getColumnIndex(ROW_ISREAD));
				msgInfo.localtime = cursor.getString(cursor.getColumnIndex(ROW_LOCALTIME));
				messages.add(msgInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return messages;
	}

	/**
	 * Removes one row by _id regardless of user; does nothing if the database is closed.
	 */
	public void deleteMsg(String _id) {
		if (!this.mDb.isOpen())
			return;
		try {
			mDb.beginTransaction();
			String whereSql = ROW_ID + "=?";
			String[] values = new String[] { _id };
			mDb.delete(TABNAME, whereSql, values);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mDb.endTransaction();
	}
	
	/**
	 * Deletes only the current user's rows, not the whole table.
	 */
	public void deleteAll() {
		if (!this.mDb.isOpen())
			return;
		mDb.beginTransaction();
		try {
			String whereSql = ROW_USER + "=?";
			String[] values = new String[] { MyApplication.getPref().userName.toLowerCase() };
			mDb.delete(TABNAME, whereSql, values);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDb.endTransaction();
	}
	

	public void deleteMsgType(String msgtype) {
		if (!this.mDb.isOpen())
			return;
		mDb.beginTransaction();
		try {
			String whereSql = ROW_USER + "=? and " + ROW_MSGTYPE + "=?";
			String[] values = new String[] { MyApplication.getPref().userName.toLowerCase(), msgtype };
			mDb.delete(TABNAME, whereSql, values);
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDb.endTransaction();
	}

	/**
	 * The user value is stored exactly as given, without lowercasing; SQLiteDatabase.insert
	 * returns -1 as rowId when the row is not inserted.
	 */
	public void insert(MessageInfo msginfo) {
		if (msginfo == null) {
			return;
		}
		mDb.beginTransaction();
		try {
			ContentValues args = new ContentValues();
			args.put(ROW_USER, msginfo.user);
			args.put(ROW_MSGTYPE, msginfo.msgtype);
			args.put(ROW_ISREAD, msginfo.isread);
			args.put(ROW_MSGBODY, msginfo.msgbody);
			args.put(ROW_LOCALTIME, msginfo.localtime);
			long rowId = this.mDb.insert(TABNAME, null, args);
			this.mDb.setTransactionSuccessful();
			Log.e("MessageService", "dbhelp insert---"+rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDb.endTransaction();
	}

	/**
	 * Only isread is changed, on the row whose _id equals messageInfo._id; the messageInfo object
	 * itself is left untouched.
	 */
	public void updateRead(MessageInfo messageInfo, int isRead) {
		if (messageInfo == null) {
			return;
		}
		mDb.beginTransaction();
		try {
			ContentValues cv2 = new ContentValues();
			cv2.put(MessageDBHelper.ROW_ISREAD, isRead);
			this.mDb.update(MessageDBHelper.TABNAME, cv2, MessageDBHelper.ROW_ID + "=?", new String[] { messageInfo._id });
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDb.endTransaction();
	}

	public int queryHasUnread() {
		// The two count methods check for a missing user name before use; the other methods call
		// toLowerCase on it directly and so need a name to be set.
		if (MyApplication.getPref().userName == null || MyApplication.getPref().userName.equals("")) {
			return -1;
		}
		Cursor cursor = null;
		try {
			// Counts unread rows (isread 0) for the current user, excluding msgtype 27. Example:
			// two unread rows of type 1 and one of type 27 give 2.
			cursor = this.mDb.query(TABNAME, null, ROW_ISREAD + "=? and " + ROW_USER + "=? and "+ROW_MSGTYPE+"!=?",
					new String[] { "0", MyApplication.getPref().userName.toLowerCase(),"27" }, null, null, null);
			// A count of zero, a missing user name and a failed query all yield -1, so callers
			// cannot tell them apart.
			if (cursor.getCount() > 0) {
				return cursor.getCount();
			}
			return -1;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
	

	/**
	 * Unlike queryHasUnread, this returns 0 rather than -1 for no matches, a missing user name or
	 * a failed query.
	 */
	public int queryUnread(String type) {
		if (MyApplication.getPref().userName == null || MyApplication.getPref().userName.equals("")) {
			return 0;
		}
		Cursor cursor = null;
		try {
			cursor = this.mDb.query(TABNAME, null, ROW_ISREAD + "=? and " + ROW_USER + "=? and "+ROW_MSGTYPE+"=?",
					new String[] { "0", MyApplication.getPref().userName.toLowerCase(),type }, null, null, null);
			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}


}
