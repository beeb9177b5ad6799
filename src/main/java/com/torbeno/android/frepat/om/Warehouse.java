/*
 * Maps the Warehouse SQLite table, with one row per company, warehouse and user. It returns DDL
 * strings through getCreateCMD, getCreateIndexCMD and getDropCMD and holds a field per column.
 * Both lookups go through the private query helper, which reads READ_WAREHOUSE_PROJECTION rows
 * ordered by WarehouseID into new Warehouse objects. findByKey fills this object from the first
 * match, queryByCompanyIDex returns a list, and processDownload passes downloaded rows to
 * DownloadRow.process.
 */
package com.torbeno.android.frepat.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 倉庫資料 (Warehouse), one row per company, warehouse and the salesman who may use it.
 */
public class Warehouse extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Warehouse"; // table name
	public static final String TABLE_CH_NAME = "倉庫資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_WAREHOUSEID = "WarehouseID";
	public static final String COLUMN_NAME_WAREHOUSENO = "WarehouseNO";
	public static final String COLUMN_NAME_WAREHOUSENAME = "WarehouseName";
	public static final String COLUMN_NAME_USERNO = "UserNO";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_WAREHOUSEID + " INTEGER,"
		+ COLUMN_NAME_WAREHOUSENO + " TEXT,"
		+ COLUMN_NAME_WAREHOUSENAME + " TEXT,"
		+ COLUMN_NAME_USERNO + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * P1 covers the CompanyID and WarehouseID pair that findByKey filters on; P2 covers UserNO,
	 * which queryByCompanyIDex uses together with CompanyID.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_WAREHOUSEID + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_USERNO + ");"
	};

	/**
	 * The READ_WAREHOUSE_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_WAREHOUSE_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_WAREHOUSEID,
		COLUMN_NAME_WAREHOUSENO,
		COLUMN_NAME_WAREHOUSENAME,
		COLUMN_NAME_USERNO
	};

	// READ_WAREHOUSE_PROJECTION 各欄位的索引
	protected static final int READ_WAREHOUSE_SERIALID_INDEX = 0;
	/**
	 * Positions in READ_WAREHOUSE_PROJECTION; query reads the cursor by these numbers, so the two
	 * must change together.
	 */
	protected static final int READ_WAREHOUSE_COMPANYID_INDEX = 1;
	protected static final int READ_WAREHOUSE_WAREHOUSEID_INDEX = 2;
	protected static final int READ_WAREHOUSE_WAREHOUSENO_INDEX = 3;
	protected static final int READ_WAREHOUSE_WAREHOUSENAME_INDEX = 4;
	protected static final int READ_WAREHOUSE_USERNO_INDEX = 5;

	// fields
	private long serialID;
	private int companyID;
	private int warehouseID;
	private String warehouseNO;
	private String warehouseName;
	private String userNO;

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

	public int getWarehouseID() {
		return warehouseID;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public String getWarehouseNO() {
		return warehouseNO;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public void setWarehouseID(int warehouseID) {
		this.warehouseID = warehouseID;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public void setWarehouseNO(String warehouseNO) {
		this.warehouseNO = warehouseNO;
	}

	/**
	 * Loads the warehouse with this CompanyID and WarehouseID. rid is 0 when found and -1 when
	 * not.
	 */
	@Override
	public Warehouse findByKey(DbHelper dbHelper) {
		// companyID and warehouseID must be set before calling; they are the only inputs and are
		// not overwritten.
		List list = query(dbHelper, "CompanyID=? and WarehouseID=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getWarehouseID()) });
		// On no match rid becomes -1 and the other fields keep their old values.
		if (list.isEmpty()) {
			setRid(-1);
		} else {
			// Several users of one warehouse give several rows with the same WarehouseID; the
			// ORDER BY does not rank them, so which row's UserNO is copied here is left to SQLite.
			Warehouse warehouse = (Warehouse) list.get(0);
			setSerialID(warehouse.getSerialID());
			setWarehouseNO(warehouse.getWarehouseNO());
			setWarehouseName(warehouse.getWarehouseName());
			setUserNO(warehouse.getUserNO());
			setRid(0);
		}
		return this;
	}

	/**
	 * The warehouses of this company that the user may use.
	 */
	public List queryByCompanyIDex(DbHelper dbHelper, String userNo) {
		// String.valueOf on a null userNo yields the text "null", so a null user matches only rows
		// whose UserNO is that text; results are ordered by WarehouseID.
		return query(dbHelper, "CompanyID=? and UserNO=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(userNo) });
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// The projection, the CompanyID, WarehouseID and UserNO columns, an empty array, sdf2,
		// sdf, the row map and insertOnly go to DownloadRow.process, whose result is returned.
		return DownloadRow.process(this, dbHelper, READ_WAREHOUSE_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_WAREHOUSEID, COLUMN_NAME_USERNO }, new String[0], sdf2, sdf, map, insertOnly);
	}

	/**
	 * Runs one query with the given where and args, always sorted by WarehouseID, and builds a new
	 * Warehouse per row; an empty list when nothing matches.
	 */
	private List query(DbHelper dbHelper, String where, String[] args) {
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		Cursor c = db.query(getTableName(), READ_WAREHOUSE_PROJECTION, where, args, null, null, COLUMN_NAME_WAREHOUSEID);
		while (c.moveToNext()) {
			Warehouse warehouse = new Warehouse();
			warehouse.setSerialID(c.getLong(READ_WAREHOUSE_SERIALID_INDEX));
			warehouse.setCompanyID(c.getInt(READ_WAREHOUSE_COMPANYID_INDEX));
			warehouse.setWarehouseID(c.getInt(READ_WAREHOUSE_WAREHOUSEID_INDEX));
			warehouse.setWarehouseNO(c.getString(READ_WAREHOUSE_WAREHOUSENO_INDEX));
			warehouse.setWarehouseName(c.getString(READ_WAREHOUSE_WAREHOUSENAME_INDEX));
			warehouse.setUserNO(c.getString(READ_WAREHOUSE_USERNO_INDEX));
			list.add(warehouse);
		}
		// The cursor is closed before closedb hands the database back.
		c.close();
		closedb(dbHelper);
		return list;
	}

}
