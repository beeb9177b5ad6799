/*
 * Keeps photo project rows of the local SQLite table in step with downloaded data and reads them
 * back. Each operation reports its outcome in Rid: -1 when no row is found or nothing changed, 0
 * after a successful lookup or insert, and the affected row count after an update or delete.
 * processDownload ties the others together. It fills the key fields from the parameter map and
 * calls findByKey to learn the stored SerialID and values. It then lays the downloaded values over
 * them and inserts, updates or deletes according to the lookup result and Flag. doUpdate, doDelete
 * and queryBySerialID address the row by SerialID, so they need a prior findByKey or a set
 * SerialID.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * (PhotoProject)照片專案設定檔
 */
public class PhotoProject extends BasePhotoProject implements
	ProcessDownloadInterface {

    @Override
    public PhotoProject doDelete(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	String where = "SerialID=" + getSerialID();
	if (isDebug)
	    Log.d(TAG, where);

	// delete returns the number of rows removed, so Rid becomes that count, and 0 is turned into
	// -1 so callers can test Rid < 0, as for a SerialID never loaded by findByKey.
	int nRet = db.delete(getTableName(), where, null);
	setRid(nRet);
	if (nRet == 0) {
	    setRid(-1L);
	}
	closedb(dbHelper);
	return this;
    }

    @Override
    public PhotoProject doInsert(DbHelper dbHelper) {
	getdb(dbHelper);

	// Each bind index is one more than the cursor index the same field is read from in
	// queryBySerialID, because InsertHelper numbers the table's columns from 1.
	DatabaseUtils.InsertHelper ih = dbHelper.getInsertHelper(getTableName());
	ih.prepareForInsert();
	// column 1 is the auto-numbered SerialID
	ih.bind(2, getCompanyID());
	ih.bind(3, getUserNO());
	ih.bind(4, getYearMonth());
	ih.bind(5, getName());
	ih.bind(6, getSupplierNO());
	ih.bind(7, getSupplierNM());
	ih.bind(8, getRemark());
	ih.bind(9, getSalesNo());
	ih.bind(10, getSalesName());
	ih.bind(11, getCount());
	// FinishDate is stored as text in the sdf format, or as null when unset; the read methods
	// parse it back with the same sdf.
	ih.bind(12,
		getFinishDate() == null ? null : sdf.format(getFinishDate()));

	// execute returns the new row id or -1. Rid is set to 0 only on success; otherwise it keeps
	// its earlier value, which on processDownload's not-found path is the -1 from findByKey, so a
	// failed insert is reported as false.
	long nRet = ih.execute();
	if (nRet != -1) {
	    setRid(0);
	}
	return this;
    }

    @Override
    public PhotoProject doUpdate(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	// Only the non-key columns are written; CompanyID, UserNO, YearMonth and Name stay as stored,
	// and the row is chosen by SerialID.
	ContentValues initialValues = new ContentValues();
	initialValues.put("SupplierNO", getSupplierNO());
	initialValues.put("SupplierNM", getSupplierNM());
	initialValues.put("Remark", getRemark());
	initialValues.put("SalesNo", getSalesNo());
	initialValues.put("SalesName", getSalesName());
	initialValues.put("Count", getCount());
	initialValues.put("FinishDate",
		getFinishDate() == null ? null : sdf.format(getFinishDate()));

	long nRet = db.update(getTableName(), initialValues,
		"SerialID=?",
		new String[] { String.valueOf(getSerialID()) });
	setRid(nRet);
	if (nRet == 0)
	    setRid(-1L);
	closedb(dbHelper);
	return this;
    }

    @Override
    public PhotoProject findByKey(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// The four key fields form the lookup; the text keys are quoted through sqlEscapeString, while
	// CompanyID is an int and is concatenated as is.
	builder.appendWhere("CompanyID=" + getCompanyID());
	builder.appendWhere(" and UserNO="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
	builder.appendWhere(" and YearMonth="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getYearMonth())));
	builder.appendWhere(" and Name="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getName())));
	Cursor cursor = builder.query(db, READ_PHOTOPROJECT_PROJECTION, null,
		null, null, null, null);
	// -1 is stored when no cursor comes back or, below, when no row matches; if several rows share
	// the key only the first is read.
	if (cursor == null) {
	    setRid(-1L);
	} else {
	    if (cursor.moveToFirst()) {
		// Get Data
		setSerialID(cursor.getInt(0));
		setSupplierNO(cursor.getString(5));
		setSupplierNM(cursor.getString(6));
		setRemark(cursor.getString(7));
		setSalesNo(cursor.getString(8));
		setSalesName(cursor.getString(9));
		setCount(cursor.getInt(10));
		// A null FinishDate column leaves the field untouched, while text that sdf cannot parse
		// clears it to null.
		if (cursor.getString(11) != null) {
		    try {
			setFinishDate(sdf.parse(cursor.getString(11)));
		    } catch (ParseException e) {
			setFinishDate(null);
		    }
		}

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
     * 依使用者編號,取得專案清單
     * 
     * @return List
     */
    public List getProjects(DbHelper dbHelper) {
	List list = new ArrayList();
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	builder.appendWhere("CompanyID=" + getCompanyID());
	builder.appendWhere(" and UserNO="
		+ DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())));
	Cursor cursor = builder.query(db, READ_PHOTOPROJECT_PROJECTION, null,
		null, null, null, null);
	// The matches come back as new objects; this object's fields stay unchanged except Rid, which
	// becomes -1 when nothing matches and the list is empty.
	if (cursor == null || cursor.getCount() <= 0) {
	    setRid(-1L);
	} else {
	    cursor.moveToFirst();
	    do {
		// Unlike findByKey, every column is copied into the new object, and each one gets Rid 0 to
		// mark it as read from the table.
		PhotoProject ud = new PhotoProject();
		// Get Data
		ud.setSerialID(cursor.getInt(0));
		ud.setCompanyID(cursor.getInt(1));
		ud.setUserNO(cursor.getString(2));
		ud.setYearMonth(cursor.getString(3));
		ud.setName(cursor.getString(4));
		ud.setSupplierNO(cursor.getString(5));
		ud.setSupplierNM(cursor.getString(6));
		ud.setRemark(cursor.getString(7));
		ud.setSalesNo(cursor.getString(8));
		ud.setSalesName(cursor.getString(9));
		ud.setCount(cursor.getInt(10));
		if (cursor.getString(11) != null) {
		    try {
			ud.setFinishDate(sdf.parse(cursor.getString(11)));
		    } catch (ParseException e) {
			ud.setFinishDate(null);
		    }
		}

		ud.setRid(0L);
		list.add(ud);
	    } while (cursor.moveToNext());
	}
	cursor.close();
	closedb(dbHelper);
	return list;
    }

    @Override
    public boolean processDownload(DbHelper dbHelper, Map params, boolean isEdi) {
	boolean result = true;
	String flag = (String) params.get("Flag");
	// CompanyID must be a numeric string; Integer.parseInt throws otherwise, before anything is
	// written.
	setCompanyID(Integer.parseInt((String) params
		.get("CompanyID")));
	setUserNO((String) params.get("UserNO"));
	setYearMonth((String) params.get("YearMonth"));
	setName((String) params.get("Name"));
	// The lookup must come after the key fields are set and before the other fields, because
	// findByKey overwrites the non-key fields with stored values. Count and FinishDate, set below
	// only when present, keep the stored values when absent.
	if (!isEdi) {
	    findByKey(dbHelper);
	}
	setSupplierNO((String) params.get("SupplierNO"));
	setSupplierNM((String) params.get("SupplierNM"));
	setRemark((String) params.get("Remark"));
	setSalesNo((String) params.get("SalesNo"));
	setSalesName((String) params.get("SalesName"));
	if (params.get("Count") != null)
	    setCount(Integer.parseInt((String) params
		.get("Count")));
	try {
	    if (params.get("FinishDate") != null) {
		// Downloaded dates use the sdf2 format while the table uses sdf; an unparsable date is
		// only logged, and FinishDate keeps its earlier value.
		setFinishDate(sdf2.parse((String) params
			.get("FinishDate")));
	    }
	} catch (ParseException e) {
	    Log.e(TAG, e.getMessage());
	}
	// With isEdi no lookup was made, so the row is inserted without checking for an existing row
	// with the same key.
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
	// Example: Flag "D" for a key that findByKey did not find writes nothing and returns false,
	// because Rid is still -1. A found row with any other Flag is updated, Rid becomes 1 and true
	// is returned.
	if (getRid() < 0)
	    result = false;
	return result;
    }

    @Override
    public PhotoProject queryBySerialID(DbHelper dbHelper) {
	SQLiteDatabase db = getdb(dbHelper);
	SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	builder.setTables(getTableName());
	builder.setProjectionMap(projectionMap);
	// Unlike findByKey, every column is loaded, so the whole object is rebuilt from SerialID
	// alone.
	builder.appendWhere("SerialID=" + getSerialID());
	Cursor cursor = builder.query(db, READ_PHOTOPROJECT_PROJECTION, null,
		null, null, null, null);
	if (cursor == null) {
	    setRid(-1L);
	} else {
	    if (cursor.moveToFirst()) {
		// Get Data
		setSerialID(cursor.getInt(0));
		setCompanyID(cursor.getInt(1));
		setUserNO(cursor.getString(2));
		setYearMonth(cursor.getString(3));
		setName(cursor.getString(4));
		setSupplierNO(cursor.getString(5));
		setSupplierNM(cursor.getString(6));
		setRemark(cursor.getString(7));
		setSalesNo(cursor.getString(8));
		setSalesName(cursor.getString(9));
		setCount(cursor.getInt(10));
		if (cursor.getString(11) != null) {
		    try {
			setFinishDate(sdf.parse(cursor.getString(11)));
		    } catch (ParseException e) {
			setFinishDate(null);
		    }
		}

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
