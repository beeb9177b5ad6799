package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

/**
 * 業務員位置資訊: the positions logged for a device and salesman, in the company's table
 * (MapTracker_&lt;CompanyID&gt;).
 */
public class MapTracker extends BaseMapTracker {

	/**
	 * Stores this position. rid is the row id, or -1 when the insert fails.
	 */
	@Override
	public MapTracker doInsert(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_SERIALNO, getSerialNo());
		values.put(COLUMN_NAME_USERNO, getUserNo());
		values.put(COLUMN_NAME_TIMESTRING, getTimeString());
		values.put(COLUMN_NAME_LONGITUDE, getLongitude());
		values.put(COLUMN_NAME_LATITUDE, getLatitude());
		setRid(db.insert(getTableName(), null, values));
		closedb(dbHelper);
		return this;
	}

	/**
	 * Deletes the positions of this device (SerialNo) and salesman logged before TimeString; rid
	 * is the number deleted.
	 */
	public MapTracker deleteDataBeforeDate(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		setRid(db.delete(getTableName(), "SerialNo=? and UserNo=? and TimeString<?",
				new String[] { String.valueOf(getSerialNo()), String.valueOf(getUserNo()), String.valueOf(getTimeString()) }));
		closedb(dbHelper);
		return this;
	}
}
