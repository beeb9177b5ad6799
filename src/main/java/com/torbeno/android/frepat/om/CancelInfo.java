package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

/**
 * The receivables (CashSales_AR) offered on the cancel tab, seen as one set.
 */
public class CancelInfo extends CashSales_AR {

	/**
	 * Clears DeleteFlag on every receivable, so all of them are offered again. rid is the number
	 * of rows changed.
	 */
	public CancelInfo markAllAsNotdeleted(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_DELETEFLAG, 0);
		setRid(db.update(getTableName(), values, null, null));
		closedb(dbHelper);
		return this;
	}
}
