/*
 * Stores price rows keyed by CompanyID, ItemID, Unit and Grade in the local SQLite table and
 * applies downloaded changes to them. processDownload sets the key fields from the parameter map
 * and calls findByKey to fetch the stored SerialID and values. It then inserts, updates or
 * deletes. Rid carries each step's outcome, with -1 meaning not found or not changed. doUpdate and
 * doDelete act on SerialID, so they rely on a prior findByKey or queryBySerialID.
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

import java.util.Map;

/**
 * (PrdtPrice)品項售價參數檔
 */
public class PrdtPrice extends BasePrdtPrice implements ProcessDownloadInterface {

    @Override
    public PrdtPrice doDelete(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	String where = "SerialID=" + getSerialID();
	if (isDebug)
	    Log.d(TAG, where);

	// Rid becomes the number of rows deleted, and -1 when the SerialID matched nothing.
	int nRet = db.delete(getTableName(), where, null);
	setRid(nRet);
	if (nRet == 0)
	    setRid(-1L);
	closedb(dbHelper);
	return this;
    }

    @Override
    public PrdtPrice doInsert(DbHelper dbHelper) {
	getdb(dbHelper);

	// Each bind index is one above the cursor index queryBySerialID reads the same field from,
	// since InsertHelper counts columns from 1.
	DatabaseUtils.InsertHelper ih = dbHelper.getInsertHelper(getTableName());
	ih.prepareForInsert();
	// column 1 is the auto-numbered SerialID
	ih.bind(2, getCompanyID());
	ih.bind(3, getItemID());
	ih.bind(4, getUnit());
	ih.bind(5, getGrade());
	ih.bind(6, getStdPrice());
	ih.bind(7, getCashPrice());
	ih.bind(8, getDiscRate());
	ih.bind(9, getVersionNo());

	// Rid is set to 0 only when execute returns a row id; on -1 it keeps its earlier value.
	long nRet = ih.execute();
	if (nRet != -1) {
	    setRid(0);
	}
	return this;
    }

    @Override
    public PrdtPrice doUpdate(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	ContentValues initialValues = new ContentValues();
	// Only the three price columns and VersionNo change; the four key columns are left as stored.
	initialValues.put("StdPrice", getStdPrice());
	initialValues.put("CashPrice", getCashPrice());
	initialValues.put("DiscRate", getDiscRate());
	initialValues.put("VersionNo", getVersionNo());

	long nRet = db.update(getTableName(), initialValues,
		"SerialID=?", new String[] { String.valueOf(getSerialID()) });
	setRid(nRet);
	if (nRet == 0)
	    setRid(-1L);
	closedb(dbHelper);
	return this;
    }

    @Override
    public PrdtPrice findByKey(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// ItemID, like CompanyID, is an int and is concatenated directly; Unit and Grade are quoted.
	builder.appendWhere("CompanyID=" + getCompanyID());
	builder.appendWhere(" and ItemID=" + getItemID());
	builder.appendWhere(" and Unit="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getUnit())));
	builder.appendWhere(" and Grade="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getGrade())));
	Cursor cursor = builder.query(db, READ_PRDTPRICE_PROJECTION, null,
		null, null, null, null);
	if (cursor == null) {
	    setRid(-1L);
	} else {
	    if (cursor.moveToFirst()) {
		// Get Data
		setSerialID(cursor.getInt(0));
		setStdPrice(cursor.getDouble(5));
		setCashPrice(cursor.getDouble(6));
		setDiscRate(cursor.getDouble(7));
		setVersionNo(cursor.getString(8));

		setRid(0L);
	    } else {
		setRid(-1L);
	    }
	    cursor.close();
	    closedb(dbHelper);
	}
	return this;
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
	setGrade((String) params.get("Grade"));
	if (!isEdi) {
	    findByKey(dbHelper);
	}
	// The three prices are required: Double.parseDouble throws on a missing or non-numeric string,
	// which leaves the method before any write. They are set after findByKey so the downloaded
	// values replace the stored ones.
	setStdPrice(Double.parseDouble((String) params
		.get("StdPrice")));
	setCashPrice(Double.parseDouble((String) params
		.get("CashPrice")));
	setDiscRate(Double.parseDouble((String) params
		.get("DiscRate")));
	setVersionNo((String) params.get("VersionNo"));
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
	// Example: an existing row with Flag "D" is deleted, Rid becomes 1 and true is returned; the
	// same Flag for a key not found writes nothing and returns false.
	if (getRid() < 0)
	    result = false;
	return result;
    }

    @Override
    public PrdtPrice queryBySerialID(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Reads all nine columns, so the object is fully rebuilt from SerialID alone; Rid is 0 when
	// found and -1 otherwise.
	builder.appendWhere("SerialID=" + getSerialID());
	Cursor cursor = builder.query(db, READ_PRDTPRICE_PROJECTION, null,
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
		setGrade(cursor.getString(4));
		setStdPrice(cursor.getDouble(5));
		setCashPrice(cursor.getDouble(6));
		setDiscRate(cursor.getDouble(7));
		setVersionNo(cursor.getString(8));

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
