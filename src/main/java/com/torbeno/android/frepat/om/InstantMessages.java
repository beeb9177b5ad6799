/*
 * Keeps messages per salesman in the SQLite table InstantMessages and moves them between that
 * table and this bean. doInsert writes this object's fields as a new row; getMessages and
 * getAllMessages read the rows of the UserNo set here through one private reader; updateReadFlag
 * marks one row by SerialID; deleteDataBeforeDate prunes older rows. PublishTime is held as a Date
 * but stored as text written by sdf, and the reader parses it back with the same sdf, so both
 * sides must use one format.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 即時訊息 (InstantMessages): messages received for a salesman; ReadFlag "Y" marks one as read.
 */
public class InstantMessages extends BaseOM {

	// columns
	public static final String TABLE_NAME = "InstantMessages"; // table name
	public static final String TABLE_CH_NAME = "即時訊息"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_USERNO = "UserNo";
	public static final String COLUMN_NAME_SENDER = "Sender";
	public static final String COLUMN_NAME_CONTENT = "Content";
	public static final String COLUMN_NAME_PUBLISHTIME = "PublishTime";
	public static final String COLUMN_NAME_READFLAG = "ReadFlag";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_SENDER + " TEXT,"
		+ COLUMN_NAME_CONTENT + " TEXT,"
		+ COLUMN_NAME_PUBLISHTIME + " TEXT,"
		+ COLUMN_NAME_READFLAG + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * P1 serves the UserNo filter of both reads and of the delete; P2 covers PublishTime, which is
	 * the sort key and the cutoff column.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_USERNO + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_PUBLISHTIME + ");"
	};

	/**
	 * The READ_INSTANTMESSAGES_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_INSTANTMESSAGES_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_SENDER,
		COLUMN_NAME_CONTENT,
		COLUMN_NAME_PUBLISHTIME,
		COLUMN_NAME_READFLAG
	};

	// READ_INSTANTMESSAGES_PROJECTION 各欄位的索引
	protected static final int READ_INSTANTMESSAGES_SERIALID_INDEX = 0;
	/**
	 * Each value must equal the position of its column in READ_INSTANTMESSAGES_PROJECTION; the
	 * private reader reads the cursor only through these numbers.
	 */
	protected static final int READ_INSTANTMESSAGES_USERNO_INDEX = 1;
	protected static final int READ_INSTANTMESSAGES_SENDER_INDEX = 2;
	protected static final int READ_INSTANTMESSAGES_CONTENT_INDEX = 3;
	protected static final int READ_INSTANTMESSAGES_PUBLISHTIME_INDEX = 4;
	protected static final int READ_INSTANTMESSAGES_READFLAG_INDEX = 5;

	// fields
	private long serialID;
	private String userNo;
	private String sender;
	private String content;
	/**
	 * Held as a Date here but stored as sdf text; null means no time was stored or the stored text
	 * could not be parsed.
	 */
	private Date publishTime;
	private String readFlag;

	public String getContent() {
		return content;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public String getSender() {
		return sender;
	}

	public long getSerialID() {
		return serialID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	/**
	 * Stores this message for UserNo. rid is the row id, or -1 when the insert fails.
	 */
	@Override
	public InstantMessages doInsert(DbHelper dbHelper) {
		// SerialID is not put, so SQLite assigns it. rid gets the id that insert returns, which
		// for an INTEGER PRIMARY KEY AUTOINCREMENT column is that SerialID; this object's serialID
		// field is not updated.
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_USERNO, getUserNo());
		values.put(COLUMN_NAME_SENDER, getSender());
		values.put(COLUMN_NAME_CONTENT, getContent());
		// A null PublishTime leaves the column out, so the row stores NULL. Such rows sort before
		// dated ones and never match the cutoff in deleteDataBeforeDate.
		if (getPublishTime() != null)
			values.put(COLUMN_NAME_PUBLISHTIME, sdf.format(getPublishTime()));
		values.put(COLUMN_NAME_READFLAG, getReadFlag());
		setRid(db.insert(getTableName(), null, values));
		closedb(dbHelper);
		return this;
	}

	/**
	 * The unread messages of UserNo (ReadFlag not "Y"), oldest first.
	 */
	public List getMessages(DbHelper dbHelper) {
		// ReadFlag is null has to be tested separately, because ReadFlag<>'Y' is not true for a
		// NULL cell and those rows would otherwise be dropped.
		return getMessages(dbHelper, "UserNo=? and (ReadFlag is null or ReadFlag<>'Y')");
	}

	/**
	 * All the messages of UserNo, read or not, oldest first.
	 */
	public List getAllMessages(DbHelper dbHelper) {
		return getMessages(dbHelper, "UserNo=?");
	}

	/**
	 * selection must contain exactly one ?, which is bound to UserNo. The sort on PublishTime
	 * compares the stored text.
	 */
	private List getMessages(DbHelper dbHelper, String selection) {
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		Cursor c = db.query(getTableName(), READ_INSTANTMESSAGES_PROJECTION,
				selection, new String[] { String.valueOf(getUserNo()) },
				null, null, COLUMN_NAME_PUBLISHTIME);
		while (c.moveToNext()) {
			InstantMessages message = new InstantMessages();
			message.setSerialID(c.getLong(READ_INSTANTMESSAGES_SERIALID_INDEX));
			message.setUserNo(c.getString(READ_INSTANTMESSAGES_USERNO_INDEX));
			message.setSender(c.getString(READ_INSTANTMESSAGES_SENDER_INDEX));
			message.setContent(c.getString(READ_INSTANTMESSAGES_CONTENT_INDEX));
			// A stored time that sdf cannot parse gives a null PublishTime instead of failing the
			// whole read.
			try {
				String time = c.getString(READ_INSTANTMESSAGES_PUBLISHTIME_INDEX);
				message.setPublishTime(time == null ? null : sdf.parse(time));
			} catch (ParseException e) {
				message.setPublishTime(null);
			}
			message.setReadFlag(c.getString(READ_INSTANTMESSAGES_READFLAG_INDEX));
			list.add(message);
		}
		c.close();
		closedb(dbHelper);
		return list;
	}

	/**
	 * Marks the message SerialID as read (ReadFlag "Y"); rid is the number updated.
	 */
	public InstantMessages updateReadFlag(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_READFLAG, "Y");
		// Only SerialID is used, so it must hold the id of a stored row, such as one returned by
		// getMessages. An unknown id updates nothing, and rid is then 0.
		setRid(db.update(getTableName(), values, "SerialID=?", new String[] { String.valueOf(getSerialID()) }));
		closedb(dbHelper);
		return this;
	}

	/**
	 * Deletes the messages of UserNo published before PublishTime; rid is the number deleted.
	 */
	public InstantMessages deleteDataBeforeDate(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// PublishTime must be set. It is formatted with sdf and compared as text with the stored
		// values, so only rows of this UserNo whose text sorts below the cutoff are removed.
		setRid(db.delete(getTableName(), "UserNo=? and PublishTime<?",
				new String[] { String.valueOf(getUserNo()), sdf.format(getPublishTime()) }));
		closedb(dbHelper);
		return this;
	}

}
