/*
 * Defines the SQLite table of item units on top of BaseOM: the table and column names, the SQL
 * that creates, drops and indexes the table, a read projection, and a private field with a getter
 * and setter for each of the 14 columns. The @Override methods return the static SQL and table
 * name, and the fields hold the values of one row. CREATE_CMD, READ_PRDTUNITS_PROJECTION and the
 * constructor's map list the same columns in the same order. CashLowestPrice and SaleCost come
 * after VersionNo in all three, and every position-based read depends on that order.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 品項計量單位檔 (PrdtUnits). Physical column order follows the InsertHelper bind indices.
 */
public abstract class BasePrdtUnits extends BaseOM {

	// columns
	public static final String TABLE_NAME = "PrdtUnits"; // table name
	public static final String TABLE_CH_NAME = "品項計量單位檔"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	public static final String COLUMN_NAME_UNIT = "Unit";
	/**
	 * BarCode is TEXT, so leading zeros in a code are kept rather than lost as they would be in a
	 * number.
	 */
	public static final String COLUMN_NAME_BARCODE = "BarCode";
	public static final String COLUMN_NAME_PACKAGES = "Packages";
	public static final String COLUMN_NAME_SALEPRICE = "SalePrice";
	public static final String COLUMN_NAME_SUGGESTPRICE = "SuggestPrice";
	public static final String COLUMN_NAME_LOWESTPRICE = "LowestPrice";
	public static final String COLUMN_NAME_CASHPRICE = "CashPrice";
	public static final String COLUMN_NAME_RATIO = "Ratio";
	public static final String COLUMN_NAME_VERSIONNO = "VersionNo";
	public static final String COLUMN_NAME_CASHLOWESTPRICE = "CashLowestPrice";
	public static final String COLUMN_NAME_SALECOST = "SaleCost";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_ITEMID + " INTEGER,"
		+ COLUMN_NAME_UNIT + " TEXT,"
		+ COLUMN_NAME_BARCODE + " TEXT,"
		+ COLUMN_NAME_PACKAGES + " INTEGER,"
		+ COLUMN_NAME_SALEPRICE + " REAL,"
		+ COLUMN_NAME_SUGGESTPRICE + " REAL,"
		+ COLUMN_NAME_LOWESTPRICE + " REAL,"
		+ COLUMN_NAME_CASHPRICE + " REAL,"
		+ COLUMN_NAME_RATIO + " REAL,"
		+ COLUMN_NAME_VERSIONNO + " TEXT,"
		+ COLUMN_NAME_CASHLOWESTPRICE + " REAL,"
		+ COLUMN_NAME_SALECOST + " REAL);";

	/**
	 * IF EXISTS makes the drop a no-op when the table is absent, and dropping the table also
	 * removes PrdtUnitsP1 and PrdtUnitsP2.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * PrdtUnitsP1 serves lookups by company, by company and item, or by company, item and unit.
	 * PrdtUnitsP2 indexes BarCode on its own, so a barcode lookup can use an index without knowing
	 * CompanyID.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_ITEMID + "," + COLUMN_NAME_UNIT + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_BARCODE + ");"
	};

	/**
	 * Positions follow CREATE_CMD: BarCode is at index 4, SalePrice at 6, CashPrice at 9,
	 * VersionNo at 11, CashLowestPrice at 12 and SaleCost at 13.
	 */
	protected static final String READ_PRDTUNITS_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_UNIT,
		COLUMN_NAME_BARCODE,
		COLUMN_NAME_PACKAGES,
		COLUMN_NAME_SALEPRICE,
		COLUMN_NAME_SUGGESTPRICE,
		COLUMN_NAME_LOWESTPRICE,
		COLUMN_NAME_CASHPRICE,
		COLUMN_NAME_RATIO,
		COLUMN_NAME_VERSIONNO,
		COLUMN_NAME_CASHLOWESTPRICE,
		COLUMN_NAME_SALECOST
	};

	// fields
	private long serialID;
	private int companyID;
	private int itemID;
	private String unit;
	private String barCode;
	/**
	 * packages is an int backed by an INTEGER column, and ratio is a double backed by a REAL
	 * column, so neither can be null and an unset value reads as 0.
	 */
	private int packages;
	/**
	 * The price and cost fields are doubles stored in REAL columns, so binary floating-point
	 * rounding applies to them, for example when a price is multiplied by ratio.
	 */
	private double salePrice;
	private double suggestPrice;
	private double lowestPrice;
	private double cashPrice;
	private double ratio;
	private String versionNo;
	private double cashLowestPrice;
	private double saleCost;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Builds a separate 14-entry map for each instance, with each column name mapped to itself. A
	 * new column needs an entry here, in CREATE_CMD and in the projection.
	 */
	public BasePrdtUnits() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_ITEMID, COLUMN_NAME_ITEMID);
		projectionMap.put(COLUMN_NAME_UNIT, COLUMN_NAME_UNIT);
		projectionMap.put(COLUMN_NAME_BARCODE, COLUMN_NAME_BARCODE);
		projectionMap.put(COLUMN_NAME_PACKAGES, COLUMN_NAME_PACKAGES);
		projectionMap.put(COLUMN_NAME_SALEPRICE, COLUMN_NAME_SALEPRICE);
		projectionMap.put(COLUMN_NAME_SUGGESTPRICE, COLUMN_NAME_SUGGESTPRICE);
		projectionMap.put(COLUMN_NAME_LOWESTPRICE, COLUMN_NAME_LOWESTPRICE);
		projectionMap.put(COLUMN_NAME_CASHPRICE, COLUMN_NAME_CASHPRICE);
		projectionMap.put(COLUMN_NAME_RATIO, COLUMN_NAME_RATIO);
		projectionMap.put(COLUMN_NAME_VERSIONNO, COLUMN_NAME_VERSIONNO);
		projectionMap.put(COLUMN_NAME_CASHLOWESTPRICE, COLUMN_NAME_CASHLOWESTPRICE);
		projectionMap.put(COLUMN_NAME_SALECOST, COLUMN_NAME_SALECOST);
	}

	public String getBarCode() {
		return barCode;
	}

	public double getCashLowestPrice() {
		return cashLowestPrice;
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
	 * Returns the shared static array with both index statements, not a copy, so a write into it
	 * would affect every instance.
	 */
	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public int getItemID() {
		return itemID;
	}

	public double getLowestPrice() {
		return lowestPrice;
	}

	public int getPackages() {
		return packages;
	}

	public double getRatio() {
		return ratio;
	}

	public double getSaleCost() {
		return saleCost;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public long getSerialID() {
		return serialID;
	}

	public double getSuggestPrice() {
		return suggestPrice;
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

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public void setCashLowestPrice(double cashLowestPrice) {
		this.cashLowestPrice = cashLowestPrice;
	}

	public void setCashPrice(double cashPrice) {
		this.cashPrice = cashPrice;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setLowestPrice(double lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public void setPackages(int packages) {
		this.packages = packages;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setSaleCost(double saleCost) {
		this.saleCost = saleCost;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setSuggestPrice(double suggestPrice) {
		this.suggestPrice = suggestPrice;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
