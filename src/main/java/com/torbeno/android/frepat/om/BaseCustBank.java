/*
 * Describes the CustBank SQLite table of a customer's bank accounts: its name, column names,
 * create, drop and index statements, and one field per column with getters and setters. The BaseOM
 * overrides return these constants. READ_CUSTBANK_PROJECTION fixes the order of result columns,
 * and projectionMap maps each column to itself for a query builder.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 客戶銀行帳號 (CustBank). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BaseCustBank extends BaseOM {

	// columns
	public static final String TABLE_NAME = "CustBank"; // table name
	public static final String TABLE_CH_NAME = "客戶銀行帳號"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_USERNO = "UserNO";
	public static final String COLUMN_NAME_BANKNAME = "BankName";
	public static final String COLUMN_NAME_BANKNO = "BankNo";
	/**
	 * A TEXT column, not a boolean: BankAdapter treats only "Y" as the default account, and any
	 * other text, or null, counts as not default.
	 */
	public static final String COLUMN_NAME_ISDEFAULT = "IsDefault";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_BANKNAME + " TEXT,"
		+ COLUMN_NAME_BANKNO + " TEXT,"
		+ COLUMN_NAME_ISDEFAULT + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * The index covers CompanyID, CustomerID, UserNO and BankNo in this order, so a lookup of one
	 * customer's accounts by company, customer and account number can use its first three columns.
	 * It is not unique, so duplicate BankNo rows can be stored.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_CUSTOMERID + "," + COLUMN_NAME_USERNO + "," + COLUMN_NAME_BANKNO + ");"
	};

	/**
	 * Seven result columns; BankName is at index 4 and BankNo at 5.
	 */
	protected static final String READ_CUSTBANK_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_BANKNAME,
		COLUMN_NAME_BANKNO,
		COLUMN_NAME_ISDEFAULT
	};

	// fields
	private long serialID;
	private int companyID;
	private int customerID;
	private String userNO;
	private String bankName;
	/**
	 * Stored as text, so leading zeros in a bank number are kept.
	 */
	private String bankNo;
	private String isDefault;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Maps all seven columns to themselves for each new instance.
	 */
	public BaseCustBank() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_BANKNAME, COLUMN_NAME_BANKNAME);
		projectionMap.put(COLUMN_NAME_BANKNO, COLUMN_NAME_BANKNO);
		projectionMap.put(COLUMN_NAME_ISDEFAULT, COLUMN_NAME_ISDEFAULT);
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankNo() {
		return bankNo;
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

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	/**
	 * Returns the raw text, so callers compare it, for example to "Y", rather than read it as a
	 * flag.
	 */
	public String getIsDefault() {
		return isDefault;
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

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

}
