/*
 * Hands out running numbers per name and local date, stored in the DailySequence table with the
 * date as yyyyMMdd. A new date starts a new row, so numbering restarts at 1 each day and earlier
 * days' rows stay.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A counter per name and day: the first getSequence of a day gives 1, each next call one more.
 */
public class DailySequence extends BaseOM {
	public static final String TABLE_NAME = "DailySequence";

	private String name;

	public DailySequence(String name) {
		this.name = name;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (Name TEXT NOT NULL, SeqDate TEXT NOT NULL, Value INTEGER, PRIMARY KEY (Name, SeqDate));";
	}

	public synchronized int getSequence(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		String[] key = new String[] { name, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) };
		// Stays 1 when today has no row; otherwise a stored 4 becomes 5, which is written back and
		// returned.
		int value = 1;
		// The read and the write share one transaction, so a failure between them leaves the
		// stored Value as it was.
		db.beginTransaction();
		try {
			Cursor c = db.rawQuery("select Value from " + TABLE_NAME + " where Name=? and SeqDate=?", key);
			try {
				if (c.moveToFirst()) {
					value = c.getInt(0) + 1;
				}
			} finally {
				c.close();
			}
			db.execSQL("insert or replace into " + TABLE_NAME + " (Name, SeqDate, Value) values (?,?,?)",
					new Object[] { key[0], key[1], value });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		setRid(0);
		closedb(dh);
		return value;
	}
}
