/*
 * Defines the SQLite table of item prices on top of BaseOM: the table and column names, the SQL
 * that creates, drops and indexes the table, a read projection, and a private field with a getter
 * and setter for each of the nine columns. The @Override methods return the static SQL and table
 * name, and the fields hold the values of one row. CREATE_CMD, READ_PRDTPRICE_PROJECTION and the
 * constructor's map list the columns in one shared order, and that order has to be kept the same
 * in all three.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 品項價格檔 (PrdtPrice). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BasePrdtPrice extends BaseOM {

	// columns
	public static final String TABLE_NAME = "PrdtPrice"; // table name
	public static final String TABLE_CH_NAME = "品項價格檔"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	public static final String COLUMN_NAME_UNIT = "Unit";
	public static final String COLUMN_NAME_GRADE = "Grade";
	public static final String COLUMN_NAME_STDPRICE = "StdPrice";
	public static final String COLUMN_NAME_CASHPRICE = "CashPrice";
	public static final String COLUMN_NAME_DISCRATE = "DiscRate";
	public static final String COLUMN_NAME_VERSIONNO = "VersionNo";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_ITEMID + " INTEGER,"
		+ COLUMN_NAME_UNIT + " TEXT,"
		+ COLUMN_NAME_GRADE + " TEXT,"
		+ COLUMN_NAME_STDPRICE + " REAL,"
		+ COLUMN_NAME_CASHPRICE + " REAL,"
		+ COLUMN_NAME_DISCRATE + " REAL,"
		+ COLUMN_NAME_VERSIONNO + " TEXT);";

	/**
	 * IF EXISTS makes the drop a no-op when the table is absent, and in SQLite dropping the table
	 * also removes PrdtPriceP1.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * A lookup that gives CompanyID, ItemID, Unit and Grade together uses all four columns of this
	 * index. A filter on ItemID without CompanyID cannot use the index, because CompanyID leads
	 * it.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_ITEMID + "," + COLUMN_NAME_UNIT + "," + COLUMN_NAME_GRADE + ");"
	};

	/**
	 * Positions follow CREATE_CMD: StdPrice is at index 5, CashPrice at 6, DiscRate at 7 and
	 * VersionNo at 8.
	 */
	protected static final String READ_PRDTPRICE_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_UNIT,
		COLUMN_NAME_GRADE,
		COLUMN_NAME_STDPRICE,
		COLUMN_NAME_CASHPRICE,
		COLUMN_NAME_DISCRATE,
		COLUMN_NAME_VERSIONNO
	};

	// fields
	private long serialID;
	private int companyID;
	private int itemID;
	private String unit;
	private String grade;
	/**
	 * The three price figures are doubles stored in REAL columns, so values such as 0.1 are held
	 * only approximately.
	 */
	private double stdPrice;
	private double cashPrice;
	private double discRate;
	private String versionNo;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Builds a separate nine-entry map for each instance, with each column name mapped to itself.
	 * A new column needs an entry here as well as in CREATE_CMD and the projection.
	 */
	public BasePrdtPrice() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_ITEMID, COLUMN_NAME_ITEMID);
		projectionMap.put(COLUMN_NAME_UNIT, COLUMN_NAME_UNIT);
		projectionMap.put(COLUMN_NAME_GRADE, COLUMN_NAME_GRADE);
		projectionMap.put(COLUMN_NAME_STDPRICE, COLUMN_NAME_STDPRICE);
		projectionMap.put(COLUMN_NAME_CASHPRICE, COLUMN_NAME_CASHPRICE);
		projectionMap.put(COLUMN_NAME_DISCRATE, COLUMN_NAME_DISCRATE);
		projectionMap.put(COLUMN_NAME_VERSIONNO, COLUMN_NAME_VERSIONNO);
	}

	public double getCashPrice() {
		return cashPrice;
	}

	public int getCompanyID() {
		return companyID;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	/**
	 * Returns the static array itself, so any write into it would alter the index list for every
	 * instance.
	 */
	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	public double getDiscRate() {
		return discRate;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public String getGrade() {
		return grade;
	}

	public int getItemID() {
		return itemID;
	}

	public long getSerialID() {
		return serialID;
	}

	public double getStdPrice() {
		return stdPrice;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUnit() {
		return unit;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setCashPrice(double cashPrice) {
		this.cashPrice = cashPrice;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setDiscRate(double discRate) {
		this.discRate = discRate;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setStdPrice(double stdPrice) {
		this.stdPrice = stdPrice;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
