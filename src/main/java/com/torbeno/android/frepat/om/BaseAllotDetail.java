/*
 * Describes the AllotDetail SQLite table of allotment detail lines: its name, column names,
 * create, drop and index statements, and one field per column with getters and setters. The BaseOM
 * overrides return these constants. READ_ALLOTDETAIL_PROJECTION fixes the order of result columns,
 * and projectionMap maps each column to itself for a query builder. Each line carries three unit
 * and quantity slots for one item.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 調撥明細資料 (AllotDetail). getAllotDetail reads the Allot columns after these 13, so the order must stay.
 */
public abstract class BaseAllotDetail extends BaseOM {

	// columns
	public static final String TABLE_NAME = "AllotDetail"; // table name
	/**
	 * Display name of the table; no SQL statement here uses it.
	 */
	public static final String TABLE_CH_NAME = "調撥明細資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	/**
	 * CompanyID, PdaId, AllotID and AllotSEQ are the P1 index columns in this order, so a lookup
	 * can use that index only when it fixes them from the left.
	 */
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_PDAID = "PdaId";
	public static final String COLUMN_NAME_ALLOTID = "AllotID";
	public static final String COLUMN_NAME_ALLOTSEQ = "AllotSEQ";
	public static final String COLUMN_NAME_VIEWORDER = "ViewOrder";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	/**
	 * Unit1 to Unit3 are TEXT columns and QTY1 to QTY3 REAL columns, three parallel slots.
	 */
	public static final String COLUMN_NAME_UNIT1 = "Unit1";
	public static final String COLUMN_NAME_UNIT2 = "Unit2";
	public static final String COLUMN_NAME_UNIT3 = "Unit3";
	public static final String COLUMN_NAME_QTY1 = "QTY1";
	public static final String COLUMN_NAME_QTY2 = "QTY2";
	public static final String COLUMN_NAME_QTY3 = "QTY3";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_PDAID + " INTEGER,"
		+ COLUMN_NAME_ALLOTID + " INTEGER,"
		+ COLUMN_NAME_ALLOTSEQ + " INTEGER,"
		+ COLUMN_NAME_VIEWORDER + " INTEGER,"
		+ COLUMN_NAME_ITEMID + " INTEGER,"
		+ COLUMN_NAME_UNIT1 + " TEXT,"
		+ COLUMN_NAME_UNIT2 + " TEXT,"
		+ COLUMN_NAME_UNIT3 + " TEXT,"
		+ COLUMN_NAME_QTY1 + " REAL,"
		+ COLUMN_NAME_QTY2 + " REAL,"
		+ COLUMN_NAME_QTY3 + " REAL);";

	/**
	 * Removes the table with all its rows; IF EXISTS keeps it from failing on a database that
	 * never had the table.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * P1 serves lookups by company, PDA, allotment and sequence, and P2 serves lookups by item
	 * alone; with IF NOT EXISTS, running both again is harmless.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_PDAID + "," + COLUMN_NAME_ALLOTID + "," + COLUMN_NAME_ALLOTSEQ + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_ITEMID + ");"
	};

	/**
	 * Cursor indices must follow this order: for example, index 6 is ItemID, 7 is Unit1 and 10 is
	 * QTY1.
	 */
	protected static final String READ_ALLOTDETAIL_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_PDAID,
		COLUMN_NAME_ALLOTID,
		COLUMN_NAME_ALLOTSEQ,
		COLUMN_NAME_VIEWORDER,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_UNIT1,
		COLUMN_NAME_UNIT2,
		COLUMN_NAME_UNIT3,
		COLUMN_NAME_QTY1,
		COLUMN_NAME_QTY2,
		COLUMN_NAME_QTY3
	};

	// fields
	private long serialID;
	private int companyID;
	private int pdaId;
	private int allotID;
	private int allotSEQ;
	private int viewOrder;
	private int itemID;
	private String unit1;
	private String unit2;
	private String unit3;
	/**
	 * The quantities are doubles like the REAL columns, so fractional amounts such as 2.5 are
	 * kept.
	 */
	private double qTY1;
	private double qTY2;
	private double qTY3;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Each instance builds its own map of all 13 columns. Once a map is set on SQLiteQueryBuilder,
	 * every column a query asks for must be a key in it, or the query is rejected.
	 */
	public BaseAllotDetail() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_PDAID, COLUMN_NAME_PDAID);
		projectionMap.put(COLUMN_NAME_ALLOTID, COLUMN_NAME_ALLOTID);
		projectionMap.put(COLUMN_NAME_ALLOTSEQ, COLUMN_NAME_ALLOTSEQ);
		projectionMap.put(COLUMN_NAME_VIEWORDER, COLUMN_NAME_VIEWORDER);
		projectionMap.put(COLUMN_NAME_ITEMID, COLUMN_NAME_ITEMID);
		projectionMap.put(COLUMN_NAME_UNIT1, COLUMN_NAME_UNIT1);
		projectionMap.put(COLUMN_NAME_UNIT2, COLUMN_NAME_UNIT2);
		projectionMap.put(COLUMN_NAME_UNIT3, COLUMN_NAME_UNIT3);
		projectionMap.put(COLUMN_NAME_QTY1, COLUMN_NAME_QTY1);
		projectionMap.put(COLUMN_NAME_QTY2, COLUMN_NAME_QTY2);
		projectionMap.put(COLUMN_NAME_QTY3, COLUMN_NAME_QTY3);
	}

	public int getAllotID() {
		return allotID;
	}

	public int getAllotSEQ() {
		return allotSEQ;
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

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public int getItemID() {
		return itemID;
	}

	public int getPdaId() {
		return pdaId;
	}

	public double getQTY1() {
		return qTY1;
	}

	public double getQTY2() {
		return qTY2;
	}

	public double getQTY3() {
		return qTY3;
	}

	public long getSerialID() {
		return serialID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUnit1() {
		return unit1;
	}

	public String getUnit2() {
		return unit2;
	}

	public String getUnit3() {
		return unit3;
	}

	public int getViewOrder() {
		return viewOrder;
	}

	public void setAllotID(int allotID) {
		this.allotID = allotID;
	}

	public void setAllotSEQ(int allotSEQ) {
		this.allotSEQ = allotSEQ;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setPdaId(int pdaId) {
		this.pdaId = pdaId;
	}

	public void setQTY1(double qTY1) {
		this.qTY1 = qTY1;
	}

	public void setQTY2(double qTY2) {
		this.qTY2 = qTY2;
	}

	public void setQTY3(double qTY3) {
		this.qTY3 = qTY3;
	}

	/**
	 * A long, because SQLite row ids are 64-bit.
	 */
	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUnit1(String unit1) {
		this.unit1 = unit1;
	}

	public void setUnit2(String unit2) {
		this.unit2 = unit2;
	}

	public void setUnit3(String unit3) {
		this.unit3 = unit3;
	}

	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}

}
