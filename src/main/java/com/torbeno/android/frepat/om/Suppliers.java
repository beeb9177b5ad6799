/*
 * Maps the Suppliers SQLite table. It returns DDL strings through getCreateCMD, getCreateIndexCMD
 * and getDropCMD, holds a field per column, and lists one company's suppliers. processDownload
 * passes downloaded rows to DownloadRow.process. Reads go through getdb and closedb around a
 * cursor over READ_SUPPLIERS_PROJECTION, whose order the index constants must follow.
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
 * 廠商資料 (Suppliers), one row per company, supplier and classify.
 */
public class Suppliers extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Suppliers"; // table name
	public static final String TABLE_CH_NAME = "廠商資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_SUPPLIERNO = "SupplierNO";
	public static final String COLUMN_NAME_SUPPLIERNM = "SupplierNM";
	public static final String COLUMN_NAME_CLASSIFY = "Classify";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_SUPPLIERNO + " TEXT,"
		+ COLUMN_NAME_SUPPLIERNM + " TEXT,"
		+ COLUMN_NAME_CLASSIFY + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * The index leads with CompanyID then Classify, matching the where clause of
	 * queryByCompanyIDClassify; a lookup by CompanyID alone can still use its leading column.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_CLASSIFY + ");"
	};

	/**
	 * The READ_SUPPLIERS_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_SUPPLIERS_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_SUPPLIERNO,
		COLUMN_NAME_SUPPLIERNM,
		COLUMN_NAME_CLASSIFY
	};

	// READ_SUPPLIERS_PROJECTION 各欄位的索引
	protected static final int READ_SUPPLIERS_SERIALID_INDEX = 0;
	/**
	 * The cursor getters read by these positions, so reordering READ_SUPPLIERS_PROJECTION means
	 * renumbering these.
	 */
	protected static final int READ_SUPPLIERS_COMPANYID_INDEX = 1;
	protected static final int READ_SUPPLIERS_SUPPLIERNO_INDEX = 2;
	protected static final int READ_SUPPLIERS_SUPPLIERNM_INDEX = 3;
	protected static final int READ_SUPPLIERS_CLASSIFY_INDEX = 4;

	// fields
	private long serialID;
	private int companyID;
	private String supplierNO;
	private String supplierNM;
	private String classify;

	public String getClassify() {
		return classify;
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

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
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

	/**
	 * The suppliers of this company in the classify; a null classify lists every supplier.
	 */
	public List queryByCompanyIDClassify(DbHelper dbHelper) {
		List list = new ArrayList();
		List<String> args = new ArrayList<String>();
		// CompanyID is always the first bound argument; Classify is appended second only when set,
		// keeping placeholders and args in step.
		args.add(String.valueOf(getCompanyID()));
		String where = "CompanyID=?";
		if (getClassify() != null) {
			where += " and Classify=?";
			args.add(getClassify());
		}
		SQLiteDatabase db = getdb(dbHelper);
		// Rows come back sorted by SupplierNO; for example CompanyID 3 with classify null binds
		// {"3"}, and with classify "A" binds {"3", "A"}.
		Cursor c = db.query(getTableName(), READ_SUPPLIERS_PROJECTION, where,
				args.toArray(new String[args.size()]), null, null, COLUMN_NAME_SUPPLIERNO);
		while (c.moveToNext()) {
			// Each row becomes a new Suppliers object; this object only supplies the filter and is
			// not changed.
			Suppliers supplier = new Suppliers();
			supplier.setSerialID(c.getLong(READ_SUPPLIERS_SERIALID_INDEX));
			supplier.setCompanyID(c.getInt(READ_SUPPLIERS_COMPANYID_INDEX));
			supplier.setSupplierNO(c.getString(READ_SUPPLIERS_SUPPLIERNO_INDEX));
			supplier.setSupplierNM(c.getString(READ_SUPPLIERS_SUPPLIERNM_INDEX));
			supplier.setClassify(c.getString(READ_SUPPLIERS_CLASSIFY_INDEX));
			list.add(supplier);
		}
		// The cursor is closed before closedb releases the database.
		c.close();
		closedb(dbHelper);
		return list;
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// Hands the downloaded map to DownloadRow.process with the projection, the CompanyID,
		// SupplierNO and Classify columns, an empty column array, the sdf2 and sdf formats and
		// insertOnly, returning its boolean as is.
		return DownloadRow.process(this, dbHelper, READ_SUPPLIERS_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_SUPPLIERNO, COLUMN_NAME_CLASSIFY }, new String[0], sdf2, sdf, map, insertOnly);
	}

}
