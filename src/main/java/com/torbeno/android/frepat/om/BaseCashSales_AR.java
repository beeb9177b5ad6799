/*
 * Describes the CashSales_AR SQLite table of receivables per customer and account: its name,
 * column names, create, drop and index statements, and one field per column with getters and
 * setters. The BaseOM overrides return these constants. READ_AR_PROJECTION fixes the order of
 * result columns, and projectionMap maps each column to itself for a query builder.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

/**
 * 應收帳款 (CashSales_AR). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BaseCashSales_AR extends BaseOM {

	// columns
	public static final String TABLE_NAME = "CashSales_AR"; // table name
	public static final String TABLE_CH_NAME = "應收帳款"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_USERNO = "UserNO";
	public static final String COLUMN_NAME_ARID = "ARID";
	public static final String COLUMN_NAME_ARNO = "ARNO";
	public static final String COLUMN_NAME_ARDATE = "ARDate";
	public static final String COLUMN_NAME_ARAMT = "ARAmt";
	public static final String COLUMN_NAME_DELETEFLAG = "DeleteFlag";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_ARID + " INTEGER,"
		+ COLUMN_NAME_ARNO + " TEXT,"
		+ COLUMN_NAME_ARDATE + " TEXT,"
		+ COLUMN_NAME_ARAMT + " REAL,"
		+ COLUMN_NAME_DELETEFLAG + " INTEGER);";

	/**
	 * Removes the table and every receivable row; until the create statement runs again, any query
	 * on CashSales_AR fails with no such table.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * A single composite index on CompanyID, CustomerID, UserNO and ARID; SQLite uses it only for
	 * filters that fix its leading columns, for example company and customer, not ARID alone.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_CUSTOMERID + "," + COLUMN_NAME_USERNO + "," + COLUMN_NAME_ARID + ");"
	};

	/**
	 * Cursor indices follow this order: for example, index 6 is ARDate and 7 is ARAmt, as in the
	 * create statement.
	 */
	protected static final String READ_AR_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_ARID,
		COLUMN_NAME_ARNO,
		COLUMN_NAME_ARDATE,
		COLUMN_NAME_ARAMT,
		COLUMN_NAME_DELETEFLAG
	};

	// fields
	private long serialID;
	private int companyID;
	private int customerID;
	private String userNO;
	private int arID;
	private String arNO;
	/**
	 * A Date here but TEXT in the table, so reading or writing the row must convert between the
	 * two.
	 */
	private Date arDate;
	/**
	 * A double like the REAL column, so sums of many amounts can carry binary rounding; for
	 * example, 0.1 + 0.2 is not exactly 0.3.
	 */
	private double arAmt;
	private int deleteFlag;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Fills the nine-entry map for each instance; a column left out could not be requested through
	 * a query builder that uses this map.
	 */
	public BaseCashSales_AR() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_ARID, COLUMN_NAME_ARID);
		projectionMap.put(COLUMN_NAME_ARNO, COLUMN_NAME_ARNO);
		projectionMap.put(COLUMN_NAME_ARDATE, COLUMN_NAME_ARDATE);
		projectionMap.put(COLUMN_NAME_ARAMT, COLUMN_NAME_ARAMT);
		projectionMap.put(COLUMN_NAME_DELETEFLAG, COLUMN_NAME_DELETEFLAG);
	}

	public double getArAmt() {
		return arAmt;
	}

	public Date getArDate() {
		return arDate;
	}

	public int getArID() {
		return arID;
	}

	public String getArNO() {
		return arNO;
	}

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

	public int getDeleteFlag() {
		return deleteFlag;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public long getSerialID() {
		return serialID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUserNO() {
		return userNO;
	}

	public void setArAmt(double arAmt) {
		this.arAmt = arAmt;
	}

	public void setArDate(Date arDate) {
		this.arDate = arDate;
	}

	public void setArID(int arID) {
		this.arID = arID;
	}

	public void setArNO(String arNO) {
		this.arNO = arNO;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	/**
	 * Stores any int as given, with no range check.
	 */
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

}
