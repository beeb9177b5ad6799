/*
 * Defines the SQLite table of temporary credit on top of BaseOM: the table and column names, the
 * SQL that creates, drops and indexes the table, a read projection, and a private field with a
 * getter and setter for each of the seven columns. The @Override methods return the static SQL and
 * table name, and the fields hold the values of one row. CREATE_CMD, READ_TC_PROJECTION and the
 * constructor's map list the columns in the same order, so all three must be changed together.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 臨時額度 (TemporaryCredit). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BaseTemporaryCredit extends BaseOM {

	// columns
	public static final String TABLE_NAME = "TemporaryCredit"; // table name
	public static final String TABLE_CH_NAME = "臨時額度"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	/**
	 * The column is named UserNO, but the field and accessors are spelled userNo, getUserNo and
	 * setUserNo, which differs from getUserNO in the Orders and PhotoProject classes.
	 */
	public static final String COLUMN_NAME_USERNO = "UserNO";
	public static final String COLUMN_NAME_ACCOUNTNAME = "AccountName";
	public static final String COLUMN_NAME_ACCOUNTREMARK = "AccountRemark";
	public static final String COLUMN_NAME_ACCOUNTAMOUNT = "AccountAmount";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_ACCOUNTNAME + " TEXT,"
		+ COLUMN_NAME_ACCOUNTREMARK + " TEXT,"
		+ COLUMN_NAME_ACCOUNTAMOUNT + " REAL);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * The index serves lookups by company, by company and customer, or by company, customer and
	 * user. A filter on CustomerID alone cannot use it, because CompanyID leads the index.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_CUSTOMERID + "," + COLUMN_NAME_USERNO + ");"
	};

	/**
	 * Positions follow CREATE_CMD: SerialID is at index 0, UserNO at 3 and AccountAmount at 6.
	 */
	protected static final String READ_TC_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_ACCOUNTNAME,
		COLUMN_NAME_ACCOUNTREMARK,
		COLUMN_NAME_ACCOUNTAMOUNT
	};

	// fields
	private long serialID;
	private int companyID;
	private int customerID;
	private String userNo;
	private String accountName;
	private String accountRemark;
	/**
	 * A double stored in a REAL column; it cannot be null and reads as 0.0 until set.
	 */
	private double accountAmount;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Builds a separate seven-entry map for each instance, with each column name mapped to itself.
	 * Any new column needs an entry here too.
	 */
	public BaseTemporaryCredit() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_ACCOUNTNAME, COLUMN_NAME_ACCOUNTNAME);
		projectionMap.put(COLUMN_NAME_ACCOUNTREMARK, COLUMN_NAME_ACCOUNTREMARK);
		projectionMap.put(COLUMN_NAME_ACCOUNTAMOUNT, COLUMN_NAME_ACCOUNTAMOUNT);
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountRemark() {
		return accountRemark;
	}

	public int getCompanyID() {
		return companyID;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	/**
	 * Returns the static array itself, so a change to one of its elements would be seen by every
	 * instance.
	 */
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

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountRemark(String accountRemark) {
		this.accountRemark = accountRemark;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
