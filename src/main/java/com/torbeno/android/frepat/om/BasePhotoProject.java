/*
 * Defines the SQLite table of photo projects on top of BaseOM: the table and column names, the SQL
 * that creates, drops and indexes the table, a read projection, and a private field with a getter
 * and setter for each of the 12 columns. The @Override methods return the static SQL and table
 * name, and the fields hold the values of one row. CREATE_CMD, READ_PHOTOPROJECT_PROJECTION and
 * the constructor's map list the same columns in the same order, so a column change must be made
 * in all three.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

/**
 * 拍照專案 (PhotoProject). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BasePhotoProject extends BaseOM {

	// columns
	public static final String TABLE_NAME = "PhotoProject"; // table name
	public static final String TABLE_CH_NAME = "拍照專案"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_USERNO = "UserNO";
	/**
	 * YearMonth is stored as TEXT and held as a String, so any comparison or sort on it is a text
	 * comparison, not a date comparison.
	 */
	public static final String COLUMN_NAME_YEARMONTH = "YearMonth";
	public static final String COLUMN_NAME_NAME = "Name";
	public static final String COLUMN_NAME_SUPPLIERNO = "SupplierNO";
	public static final String COLUMN_NAME_SUPPLIERNM = "SupplierNM";
	public static final String COLUMN_NAME_REMARK = "Remark";
	public static final String COLUMN_NAME_SALESNO = "SalesNo";
	public static final String COLUMN_NAME_SALESNAME = "SalesName";
	public static final String COLUMN_NAME_COUNT = "Count";
	public static final String COLUMN_NAME_FINISHDATE = "FinishDate";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_YEARMONTH + " TEXT,"
		+ COLUMN_NAME_NAME + " TEXT,"
		+ COLUMN_NAME_SUPPLIERNO + " TEXT,"
		+ COLUMN_NAME_SUPPLIERNM + " TEXT,"
		+ COLUMN_NAME_REMARK + " TEXT,"
		+ COLUMN_NAME_SALESNO + " TEXT,"
		+ COLUMN_NAME_SALESNAME + " TEXT,"
		+ COLUMN_NAME_COUNT + " INTEGER,"
		+ COLUMN_NAME_FINISHDATE + " TEXT);";

	/**
	 * IF EXISTS makes the drop a no-op when the table is absent, and dropping the table also
	 * removes PhotoProjectP1.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * This is the only index. It serves filters on a leading prefix of its columns, from CompanyID
	 * alone up to CompanyID, UserNO, YearMonth and Name together, but it cannot help a lookup by
	 * Name or YearMonth alone.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_USERNO + "," + COLUMN_NAME_YEARMONTH + "," + COLUMN_NAME_NAME + ");"
	};

	/**
	 * Positions follow CREATE_CMD: SerialID is at index 0, YearMonth at 3, Count at 10 and
	 * FinishDate at 11.
	 */
	protected static final String READ_PHOTOPROJECT_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_YEARMONTH,
		COLUMN_NAME_NAME,
		COLUMN_NAME_SUPPLIERNO,
		COLUMN_NAME_SUPPLIERNM,
		COLUMN_NAME_REMARK,
		COLUMN_NAME_SALESNO,
		COLUMN_NAME_SALESNAME,
		COLUMN_NAME_COUNT,
		COLUMN_NAME_FINISHDATE
	};

	// fields
	private long serialID;
	private int companyID;
	private String userNO;
	private String yearMonth;
	private String name;
	private String supplierNO;
	private String supplierNM;
	private String remark;
	private String salesNo;
	private String salesName;
	/**
	 * An int field, so an unset count reads as 0 rather than null.
	 */
	private int count;
	/**
	 * Declared TEXT in CREATE_CMD but held as Date, so it has to be converted to text for storage
	 * and parsed back on reading. It stays null until set.
	 */
	private Date finishDate;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Builds a separate 12-entry map for each instance, with each column name mapped to itself. An
	 * entry must be added here whenever a column is added to CREATE_CMD.
	 */
	public BasePhotoProject() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_YEARMONTH, COLUMN_NAME_YEARMONTH);
		projectionMap.put(COLUMN_NAME_NAME, COLUMN_NAME_NAME);
		projectionMap.put(COLUMN_NAME_SUPPLIERNO, COLUMN_NAME_SUPPLIERNO);
		projectionMap.put(COLUMN_NAME_SUPPLIERNM, COLUMN_NAME_SUPPLIERNM);
		projectionMap.put(COLUMN_NAME_REMARK, COLUMN_NAME_REMARK);
		projectionMap.put(COLUMN_NAME_SALESNO, COLUMN_NAME_SALESNO);
		projectionMap.put(COLUMN_NAME_SALESNAME, COLUMN_NAME_SALESNAME);
		projectionMap.put(COLUMN_NAME_COUNT, COLUMN_NAME_COUNT);
		projectionMap.put(COLUMN_NAME_FINISHDATE, COLUMN_NAME_FINISHDATE);
	}

	public int getCompanyID() {
		return companyID;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	/**
	 * Hands out the shared static array, not a copy; a change to one of its elements would be seen
	 * by every instance.
	 */
	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getSalesName() {
		return salesName;
	}

	public String getSalesNo() {
		return salesNo;
	}

	public long getSerialID() {
		return serialID;
	}

	public String getSupplierNM() {
		return supplierNM;
	}

	public String getSupplierNO() {
		return supplierNO;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUserNO() {
		return userNO;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setSupplierNM(String supplierNM) {
		this.supplierNM = supplierNM;
	}

	public void setSupplierNO(String supplierNO) {
		this.supplierNO = supplierNO;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

}
