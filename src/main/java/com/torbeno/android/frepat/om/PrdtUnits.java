/*
 * Stores unit rows keyed by CompanyID, ItemID and Unit, with bar code, package count, prices,
 * ratio and version, in the local SQLite table. processDownload sets the key fields and calls
 * findByKey for the stored SerialID, then inserts, updates or deletes. The class also offers lists
 * by bar code or by item and a bar code prefix check. The list methods return new objects and
 * leave this one's fields unchanged. Single-row methods report their outcome in Rid, with -1
 * meaning not found or not changed.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * (PrdtUnits)品項計量單位檔
 */
public class PrdtUnits extends BasePrdtUnits implements ProcessDownloadInterface {

    @Override
    public PrdtUnits doDelete(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	String where = "SerialID=" + getSerialID();
	if (isDebug)
	    Log.d(TAG, where);

	// delete reports the removed row count; 0 becomes -1 so callers can test Rid < 0.
	int nRet = db.delete(getTableName(), where, null);
	setRid(nRet);
	if (nRet == 0)
	    setRid(-1L);
	closedb(dbHelper);
	return this;
    }

    @Override
    public PrdtUnits doInsert(DbHelper dbHelper) {
	getdb(dbHelper);

	// Indexes 2 to 14 are the cursor indexes 1 to 13 of queryBySerialID plus one, as InsertHelper
	// numbers columns from 1; a new column must be bound at its table position.
	DatabaseUtils.InsertHelper ih = dbHelper.getInsertHelper(getTableName());
	ih.prepareForInsert();
	// column 1 is the auto-numbered SerialID
	ih.bind(2, getCompanyID());
	ih.bind(3, getItemID());
	ih.bind(4, getUnit());
	ih.bind(5, getBarCode());
	ih.bind(6, getPackages());
	ih.bind(7, getSalePrice());
	ih.bind(8, getSuggestPrice());
	ih.bind(9, getLowestPrice());
	ih.bind(10, getCashPrice());
	ih.bind(11, getRatio());
	ih.bind(12, getVersionNo());
	ih.bind(13, getCashLowestPrice());
	ih.bind(14, getSaleCost());

	// Rid becomes 0 only on a successful insert; when execute returns -1 it keeps its earlier
	// value, which on the download path is the -1 set by findByKey.
	long nRet = ih.execute();
	if (nRet != -1) {
	    setRid(0);
	}
	return this;
    }

    @Override
    public PrdtUnits doUpdate(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	ContentValues initialValues = new ContentValues();
	// Every column except SerialID and the three keys is rewritten, so each value here must
	// already be filled, from findByKey or the download.
	initialValues.put("BarCode", getBarCode());
	initialValues.put("Packages", getPackages());
	initialValues.put("SalePrice", getSalePrice());
	initialValues.put("SuggestPrice", getSuggestPrice());
	initialValues.put("LowestPrice", getLowestPrice());
	initialValues.put("CashPrice", getCashPrice());
	initialValues.put("Ratio", getRatio());
	initialValues.put("VersionNo", getVersionNo());
	initialValues.put("CashLowestPrice", getCashLowestPrice());
	initialValues.put("SaleCost", getSaleCost());

	long nRet = db.update(getTableName(), initialValues,
		"SerialID=?", new String[] { String.valueOf(getSerialID()) });
	setRid(nRet);
	if (nRet == 0)
	    setRid(-1L);
	closedb(dbHelper);
	return this;
    }

    @Override
    public PrdtUnits findByKey(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Matches the three key columns; CompanyID and ItemID are ints, and Unit is quoted with
	// sqlEscapeString.
	builder.appendWhere("CompanyID=" + getCompanyID());
	builder.appendWhere(" and ItemID=" + getItemID());
	builder.appendWhere(" and Unit="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getUnit())));
	Cursor cursor = builder.query(db, READ_PRDTUNITS_PROJECTION, null,
		null, null, null, null);
	if (cursor == null) {
	    setRid(-1L);
	} else {
	    if (cursor.moveToFirst()) {
		// Get Data
		setSerialID(cursor.getInt(0));
		setBarCode(cursor.getString(4));
		setPackages(cursor.getInt(5));
		setSalePrice(cursor.getDouble(6));
		setSuggestPrice(cursor.getDouble(7));
		setLowestPrice(cursor.getDouble(8));
		setCashPrice(cursor.getDouble(9));
		setRatio(cursor.getDouble(10));
		setVersionNo(cursor.getString(11));
		setCashLowestPrice(cursor.getDouble(12));
		setSaleCost(cursor.getDouble(13));

		setRid(0L);
	    } else {
		setRid(-1L);
	    }
	    cursor.close();
	    closedb(dbHelper);
	}
	return this;
    }

    /**
     * 依條碼，取得品項
     * 
     * @return List
     */
    public List getProductsByBarCode(DbHelper dbHelper) {
	List list = new ArrayList();
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Exact match on BarCode only, with no CompanyID filter, so one code can return rows of
	// several companies or units; an unmatched code yields an empty list.
	builder.appendWhere("BarCode="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getBarCode())));
	Cursor cursor = builder.query(db, READ_PRDTUNITS_PROJECTION, null,
		null, null, null, null);
	if (cursor != null && cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    do {
		// Every column is copied into a fresh object marked with Rid 0; the same copy is repeated
		// in getUnitsByProduct and queryBySerialID.
		PrdtUnits pu = new PrdtUnits();
		// Get Data
		pu.setSerialID(cursor.getInt(0));
		pu.setCompanyID(cursor.getInt(1));
		pu.setItemID(cursor.getInt(2));
		pu.setUnit(cursor.getString(3));
		pu.setBarCode(cursor.getString(4));
		pu.setPackages(cursor.getInt(5));
		pu.setSalePrice(cursor.getDouble(6));
		pu.setSuggestPrice(cursor.getDouble(7));
		pu.setLowestPrice(cursor.getDouble(8));
		pu.setCashPrice(cursor.getDouble(9));
		pu.setRatio(cursor.getDouble(10));
		pu.setVersionNo(cursor.getString(11));
		pu.setCashLowestPrice(cursor.getDouble(12));
		pu.setSaleCost(cursor.getDouble(13));

		pu.setRid(0L);
		list.add(pu);
	    } while (cursor.moveToNext());
	}
	cursor.close();
	closedb(dbHelper);
	return list;
    }

    /**
     * 依品項別，取得各個計量單位
     * 
     * @return List
     */
    public List getUnitsByProduct(DbHelper dbHelper) {
	List list = new ArrayList();
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Lists every unit row of one item for the set CompanyID and ItemID; Unit is not part of the
	// filter, and the list is empty when the item has no rows.
	builder.appendWhere("CompanyID=" + getCompanyID());
	builder.appendWhere(" and ItemID=" + getItemID());
	Cursor cursor = builder.query(db, READ_PRDTUNITS_PROJECTION, null,
		null, null, null, null);
	if (cursor != null && cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    do {
		PrdtUnits pu = new PrdtUnits();
		// Get Data
		pu.setSerialID(cursor.getInt(0));
		pu.setCompanyID(cursor.getInt(1));
		pu.setItemID(cursor.getInt(2));
		pu.setUnit(cursor.getString(3));
		pu.setBarCode(cursor.getString(4));
		pu.setPackages(cursor.getInt(5));
		pu.setSalePrice(cursor.getDouble(6));
		pu.setSuggestPrice(cursor.getDouble(7));
		pu.setLowestPrice(cursor.getDouble(8));
		pu.setCashPrice(cursor.getDouble(9));
		pu.setRatio(cursor.getDouble(10));
		pu.setVersionNo(cursor.getString(11));
		pu.setCashLowestPrice(cursor.getDouble(12));
		pu.setSaleCost(cursor.getDouble(13));

		pu.setRid(0L);
		list.add(pu);
	    } while (cursor.moveToNext());
	}
	cursor.close();
	closedb(dbHelper);
	return list;
    }

    /**
     * 依條碼，判斷此條碼是否存在
     * 
     * @return boolean
     */
    public boolean isExistsBarCode(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// The % is appended before escaping, so it stays a wildcard inside the quotes and the test is
	// a prefix match: a BarCode of 4710 finds a stored 47100123. SQLite's LIKE also ignores ASCII
	// letter case.
	builder.appendWhere("BarCode like "
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getBarCode()) + "%"));
	Cursor cursor = builder.query(db, READ_PRDTUNITS_PROJECTION, null,
		null, null, null, null);
	// true as soon as one row matches; the rows themselves are not read.
	boolean result = (cursor != null && cursor.getCount() > 0);
	cursor.close();
	closedb(dbHelper);
	return result;
    }

    @Override
    public boolean processDownload(DbHelper dbHelper, Map params, boolean isEdi) {
	boolean result = true;
	String flag = (String) params.get("Flag");
	setCompanyID(Integer.parseInt((String) params
		.get("CompanyID")));
	setItemID(Integer.parseInt((String) params
		.get("ItemID")));
	setUnit((String) params.get("Unit"));
	if (!isEdi) {
	    findByKey(dbHelper);
	}
	// Packages and the seven decimal fields are required: parseInt and parseDouble throw on a
	// missing or non-numeric string before anything is written. They are set after findByKey so
	// the downloaded values replace the stored ones.
	setBarCode((String) params.get("BarCode"));
	setPackages(Integer.parseInt((String) params
		.get("Packages")));
	setSalePrice(Double.parseDouble((String) params
		.get("SalePrice")));
	setSuggestPrice(Double.parseDouble((String) params
		.get("SuggestPrice")));
	setLowestPrice(Double.parseDouble((String) params
		.get("LowestPrice")));
	setCashPrice(Double.parseDouble((String) params
		.get("CashPrice")));
	setRatio(Double.parseDouble((String) params
		.get("Ratio")));
	setVersionNo((String) params.get("VersionNo"));
	setCashLowestPrice(Double.parseDouble((String) params
		.get("CashLowestPrice")));
	setSaleCost(Double.parseDouble((String) params
		.get("SaleCost")));
	if (isEdi)
	    doInsert(dbHelper);
	else {
	    // A row that is not found is inserted unless Flag is "D"; Flag only chooses between delete
	    // and update for an existing row.
	    if (getRid() < 0) {
		if (!"D".equals(flag))
		    doInsert(dbHelper);
	    } else {
		if ("D".equals(flag))
		    doDelete(dbHelper);
		else
		    doUpdate(dbHelper);
	    }
	}
	// Example: a new key with a Flag other than "D" is inserted and Rid becomes 0, so true is
	// returned; if that insert fails Rid stays at -1 and false is returned.
	if (getRid() < 0)
	    result = false;
	return result;
    }

    @Override
    public PrdtUnits queryBySerialID(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Loads all fourteen columns from SerialID alone; Rid is 0 when the row exists and -1
	// otherwise.
	builder.appendWhere("SerialID=" + getSerialID());
	Cursor cursor = builder.query(db, READ_PRDTUNITS_PROJECTION, null,
		null, null, null, null);
	if (cursor == null) {
	    setRid(-1L);
	} else {
	    if (cursor.moveToFirst()) {
		// Get Data
		setSerialID(cursor.getInt(0));
		setCompanyID(cursor.getInt(1));
		setItemID(cursor.getInt(2));
		setUnit(cursor.getString(3));
		setBarCode(cursor.getString(4));
		setPackages(cursor.getInt(5));
		setSalePrice(cursor.getDouble(6));
		setSuggestPrice(cursor.getDouble(7));
		setLowestPrice(cursor.getDouble(8));
		setCashPrice(cursor.getDouble(9));
		setRatio(cursor.getDouble(10));
		setVersionNo(cursor.getString(11));
		setCashLowestPrice(cursor.getDouble(12));
		setSaleCost(cursor.getDouble(13));

		setRid(0L);
	    } else {
		setRid(-1L);
	    }
	    cursor.close();
	    closedb(dbHelper);
	}
	return this;
    }

}
