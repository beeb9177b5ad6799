/*
 * Holds the items a customer may buy in the SQLite table Limit and checks one item against it.
 * LIMIT is an SQL keyword, so the table name is bracketed in CREATE_CMD, DROP_CMD, the index
 * command and getTableName, and every statement built from getTableName carries the brackets.
 * findByKey looks up the row for this object's UserNo, CompanyID, CustomerID and ItemID and sets
 * rid to report a hit. processDownload applies downloaded rows through DownloadRow.process with
 * the same four columns as its key and StradeDate as the date column.
 */
package com.torbeno.android.frepat.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 限量品項 (Limit): the items a limited customer may buy, each until StradeDate (null: no end).
 */
public class Limit extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Limit"; // table name; LIMIT is an SQL keyword, so SQL names it [Limit]
	public static final String TABLE_CH_NAME = "限量品項"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_USERNO = "UserNo";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	public static final String COLUMN_NAME_STRADEDATE = "StradeDate";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ "[" + TABLE_NAME + "] ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_ITEMID + " INTEGER,"
		+ COLUMN_NAME_STRADEDATE + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS ["
		+ TABLE_NAME + "]";

	/**
	 * The index columns follow the order of the key used by findByKey and processDownload, with
	 * UserNo first.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + "[" + TABLE_NAME + "] (" + COLUMN_NAME_USERNO + "," + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_CUSTOMERID + "," + COLUMN_NAME_ITEMID + ");"
	};

	/**
	 * The READ_LIMIT_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_LIMIT_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_STRADEDATE
	};

	// READ_LIMIT_PROJECTION 各欄位的索引
	protected static final int READ_LIMIT_SERIALID_INDEX = 0;
	/**
	 * findByKey reads only these two positions; the key fields already hold the searched values.
	 */
	protected static final int READ_LIMIT_STRADEDATE_INDEX = 5;

	// fields
	private long serialID;
	private int companyID;
	private String userNo;
	private int customerID;
	private int itemID;
	/**
	 * null means the row has no end date: the cell was stored as NULL, or sdf could not parse it.
	 */
	private Date stradeDate;

	public int getCompanyID() {
		return companyID;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	public int getCustomerID() {
		return customerID;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public int getItemID() {
		return itemID;
	}

	public long getSerialID() {
		return serialID;
	}

	public Date getStradeDate() {
		return stradeDate;
	}

	@Override
	public String getTableName() {
		// findByKey and DownloadRow pass this value to SQLite as the table name, so the brackets
		// reach every query, update, delete and insert.
		return "[" + TABLE_NAME + "]";
	}

	public String getUserNo() {
		return userNo;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setStradeDate(Date stradeDate) {
		this.stradeDate = stradeDate;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	/**
	 * Loads the limit row of this user, company, customer and item. rid is 0 when found and -1
	 * when not, which means the item may not be sold.
	 */
	@Override
	public Limit findByKey(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// String.valueOf on an unset UserNo gives the text "null", which matches no NULL cell, so
		// the lookup ends with rid -1.
		Cursor c = db.query(getTableName(), READ_LIMIT_PROJECTION, "UserNo=? and CompanyID=? and CustomerID=? and ItemID=?",
				new String[] { String.valueOf(getUserNo()), String.valueOf(getCompanyID()), String.valueOf(getCustomerID()),
						String.valueOf(getItemID()) }, null, null, null);
		// Only the first matching row is read; the four key columns carry no unique constraint.
		if (c.moveToFirst()) {
			setSerialID(c.getLong(READ_LIMIT_SERIALID_INDEX));
			try {
				// A stored StradeDate that sdf cannot parse becomes null, the same as having no
				// end date.
				String date = c.getString(READ_LIMIT_STRADEDATE_INDEX);
				setStradeDate(date == null ? null : sdf.parse(date));
			} catch (ParseException e) {
				setStradeDate(null);
			}
			setRid(0);
		} else {
			setRid(-1);
		}
		c.close();
		closedb(dbHelper);
		return this;
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// Example: UserNo "a", CompanyID "1", CustomerID "20" and ItemID "5" with Flag "D" deletes
		// that item's row, so findByKey then reports -1. A StradeDate is parsed with sdf2 and
		// stored in sdf form, or kept as it arrived when parsing fails.
		return DownloadRow.process(this, dbHelper, READ_LIMIT_PROJECTION,
				new String[] { COLUMN_NAME_USERNO, COLUMN_NAME_COMPANYID, COLUMN_NAME_CUSTOMERID, COLUMN_NAME_ITEMID },
				new String[] { COLUMN_NAME_STRADEDATE }, sdf2, sdf, map, insertOnly);
	}

}
