package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the table classes. Every operation reports its outcome through rid: 0 or a positive
 * count means success, -1 means nothing was found or changed.
 */
public abstract class BaseOM {
	protected String TAG = getClass().getSimpleName();
	protected boolean isDebug = false;
	/** Dates are stored as TEXT in this format; it sorts as text, so SQL compares it as text. */
	protected DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/** Dates in downloaded rows. */
	protected DateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

	private long rid;
	/** 0 means unset: the table then belongs to the company of the current DbHelper. */
	private int tableCompanyID;
	private DbHelper usedHelper;

	public BaseOM() {
	}

	/** A stored (sdf) date read back from its column; null when empty or malformed. */
	protected Date parse(String text) {
		try {
			return text == null ? null : sdf.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public BaseOM findByKey(DbHelper dh) {
		setRid(-1);
		return this;
	}

	public BaseOM queryBySerialID(DbHelper dh) {
		setRid(-1);
		return this;
	}

	public BaseOM doInsert(DbHelper dh) {
		setRid(-1);
		return this;
	}

	public BaseOM doUpdate(DbHelper dh) {
		setRid(-1);
		return this;
	}

	public BaseOM doDelete(DbHelper dh) {
		setRid(-1);
		return this;
	}

	public String getTableName() {
		return getClass().getSimpleName();
	}

	public String getCreateCMD() {
		return null;
	}

	public String[] getCreateIndexCMD() {
		return new String[0];
	}

	public String getDropCMD() {
		return "DROP TABLE IF EXISTS " + getTableName();
	}

	public boolean testTableExists(DbHelper dh) {
		Cursor c = dh.getDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?",
				new String[] { getTableName() });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/** The helper's database, held open for this object until closedb. */
	protected SQLiteDatabase getdb(DbHelper dh) {
		closedb(dh);
		usedHelper = dh;
		return dh.beginUse();
	}

	protected void closedb(DbHelper dh) {
		if (usedHelper != null) {
			usedHelper.endUse();
			usedHelper = null;
		}
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public int getTableCompanyID() {
		return tableCompanyID != 0 ? tableCompanyID : DbHelper.getCurrentCompanyID();
	}

	public void setTableCompanyID(int tableCompanyID) {
		this.tableCompanyID = tableCompanyID;
	}
}
