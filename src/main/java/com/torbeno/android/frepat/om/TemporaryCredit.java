/*
 * Reads and writes one row per object in a table of temporary-credit records, each holding
 * company, customer, user, account name, remark and amount. The row is keyed by SerialID, and rows
 * are also looked up by the combination of user, company, customer and account name. Each
 * operation reports its outcome through setRid: 0 or a row count means success and -1 means
 * nothing matched. processDownload takes a map of string values, optionally looks up the existing
 * row, then inserts, updates or deletes it.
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
 * <pre>
 * 暫收單
 * </pre>
 */
public class TemporaryCredit extends BaseTemporaryCredit implements
		ProcessDownloadInterface {

	@Override
	public TemporaryCredit doDelete(DbHelper dba) {
		SQLiteDatabase db = this.getdb(dba);
		// SerialID is numeric, so it is concatenated into the clause rather than passed as an
		// argument.
		String whereClause = "SerialID=" + this.getSerialID();
		if (isDebug) {
			Log.d(TAG, whereClause);
		}
		int iCount = db.delete(this.getTableName(), whereClause, null);
		// A SerialID that matches no row gives a count of 0, which becomes -1 so callers can treat
		// rid < 0 as failure.
		this.setRid(iCount);
		if (iCount == 0) {
			this.setRid(-1);
		}
		this.closedb(dba);
		return this;
	}

	@Override
	public TemporaryCredit doInsert(DbHelper dba) {
		this.getdb(dba);
		// Binding starts at column index 2, and index 1 is left unbound.
		DatabaseUtils.InsertHelper insertHelper = dba.getInsertHelper(this.getTableName());
		insertHelper.prepareForInsert();
		insertHelper.bind(2, this.getCompanyID());
		insertHelper.bind(3, this.getCustomerID());
		insertHelper.bind(4, this.getUserNo());
		insertHelper.bind(5, this.getAccountName());
		insertHelper.bind(6, this.getAccountRemark());
		insertHelper.bind(7, this.getAccountAmount());
		long iCount = insertHelper.execute();
		// rid is set to 0 only when the insert returns a row id; when the insert fails and returns
		// -1, rid keeps its earlier value.
		if (iCount != -1) {
			this.setRid(0);
		}
		return this;
	}

	@Override
	public TemporaryCredit doUpdate(DbHelper dba) {
		SQLiteDatabase db = this.getdb(dba);
		ContentValues updateValues = new ContentValues();
		updateValues.put("CompanyID", this.getCompanyID());
		updateValues.put("CustomerID", this.getCustomerID());
		updateValues.put("UserNO", this.getUserNo());
		updateValues.put("AccountName", this.getAccountName());
		updateValues.put("AccountRemark", this.getAccountRemark());
		updateValues.put("AccountAmount", this.getAccountAmount());

		// The row is matched by SerialID, so that value must already be loaded, for example by
		// findByKey.
		String whereClause = "SerialID=?";
		String[] whereArgs = { String.valueOf(this.getSerialID()) };

		long iCount = db.update(this.getTableName(), updateValues, whereClause,
				whereArgs);
		this.setRid(iCount);
		if (iCount == 0) {
			this.setRid(-1);
		}
		this.closedb(dba);
		return this;
	}

	/**
	 * <pre>
	 * 根據CustomerID查找
	 * </pre>
	 */
	public List findByCustomerID(DbHelper dba) {
		// to build up the sql
		List senderObjs = new ArrayList();
		SQLiteDatabase db = this.getdb(dba);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		// This builds a clause such as UserNO='A01' and CompanyID=3 and CustomerID=7; only UserNO
		// is quoted and escaped, while the ids go in as numbers.
		qb.appendWhere("UserNO=");
		qb.appendWhereEscapeString(String.valueOf(this.getUserNo()));
		qb.appendWhere(" and CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());

		Cursor cursor = qb.query(db, READ_TC_PROJECTION, null, null, null, null, null);
		// Each row becomes a new TemporaryCredit with rid 0; this object's rid changes only when
		// no row matched, in which case it becomes -1.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				TemporaryCredit obj = new TemporaryCredit();
				obj.setSerialID(cursor.getInt(0));
				obj.setCompanyID(cursor.getInt(1));
				obj.setCustomerID(cursor.getInt(2));
				obj.setUserNo(cursor.getString(3));
				obj.setAccountName(cursor.getString(4));
				obj.setAccountRemark(cursor.getString(5));
				obj.setAccountAmount(cursor.getDouble(6));
				obj.setRid(0);
				senderObjs.add(obj);
			} while (cursor.moveToNext());
		} else {
			this.setRid(-1);
		}
		cursor.close();
		this.closedb(dba);
		return senderObjs;
	}

	@Override
	public TemporaryCredit findByKey(DbHelper dba) {
		// to build up the sql
		SQLiteDatabase db = this.getdb(dba);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		// The same filter as findByCustomerID, narrowed by an escaped AccountName to find a single
		// record.
		qb.appendWhere("UserNO=");
		qb.appendWhereEscapeString(String.valueOf(this.getUserNo()));
		qb.appendWhere(" and CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());
		qb.appendWhere(" and AccountName=");
		qb.appendWhereEscapeString(String.valueOf(this.getAccountName()));

		Cursor cursor = qb.query(db, READ_TC_PROJECTION, null, null, null, null, null);
		if (cursor == null) {
			this.setRid(-1);
		} else {
			// Only the first row is read; on a match every field, including SerialID, is
			// overwritten from the database.
			if (cursor.moveToFirst()) {
				this.setSerialID(cursor.getInt(0));
				this.setCompanyID(cursor.getInt(1));
				this.setCustomerID(cursor.getInt(2));
				this.setUserNo(cursor.getString(3));
				this.setAccountName(cursor.getString(4));
				this.setAccountRemark(cursor.getString(5));
				this.setAccountAmount(cursor.getDouble(6));
				this.setRid(0);
			} else {
				this.setRid(-1);
			}
			cursor.close();
			this.closedb(dba);
		}
		return this;
	}

	@Override
	public boolean processDownload(DbHelper dba, Map definitionMap, boolean allowReset) {
		// When no Flag is present it defaults to "N"; only "D" changes the outcome below.
		String flag = definitionMap.get("Flag") == null ? "N" : (String) definitionMap.get("Flag");
		// The map values are cast to String and parsed, so a non-numeric id or amount throws
		// NumberFormatException.
		this.setCompanyID(Integer.parseInt((String) definitionMap.get("CompanyID")));
		this.setCustomerID(Integer.parseInt((String) definitionMap.get("CustomerID")));
		this.setUserNo((String) definitionMap.get("UserNO"));
		this.setAccountName((String) definitionMap.get("AccountName"));
		// The lookup runs before the remark and amount are set because findByKey overwrites them
		// with the stored values. Setting them afterwards keeps the downloaded values, and the
		// SerialID found by the lookup remains for the update or delete.
		if (!allowReset)
			this.findByKey(dba);
		this.setAccountRemark((String) definitionMap.get("AccountRemark"));
		this.setAccountAmount(Double.parseDouble((String) definitionMap.get("AccountAmount")));
		// With allowReset the row is inserted without any lookup; otherwise an unmatched key is
		// inserted unless Flag is "D", and a matched one is deleted or updated.
		if (allowReset) {
			this.doInsert(dba);
		} else {
			/*
			 * findByKey會設定RID，當RID=-1表示搜尋不到
			 */
			if (this.getRid() < 0) {
				if (!flag.equals("D"))
					this.doInsert(dba);
			} else if (flag.equals("D"))
				this.doDelete(dba);
			else
				this.doUpdate(dba);
		}
		// Example: with Flag "D" and no stored row, nothing runs and rid stays -1, so the method
		// returns false; if the row exists and is deleted, rid is 1 and it returns true.
		return (this.getRid() >= 0);
	}

	@Override
	public TemporaryCredit queryBySerialID(DbHelper dba) {
		// to build up the sql
		SQLiteDatabase db = this.getdb(dba);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		// This looks up a row by SerialID alone and copies it the same way findByKey does.
		qb.appendWhere("SerialID=" + this.getSerialID());

		Cursor cursor = qb.query(db, READ_TC_PROJECTION, null, null, null, null, null);
		if (cursor == null) {
			this.setRid(-1);
		} else {
			if (cursor.moveToFirst()) {
				this.setSerialID(cursor.getInt(0));
				this.setCompanyID(cursor.getInt(1));
				this.setCustomerID(cursor.getInt(2));
				this.setUserNo(cursor.getString(3));
				this.setAccountName(cursor.getString(4));
				this.setAccountRemark(cursor.getString(5));
				this.setAccountAmount(cursor.getDouble(6));
				this.setRid(0);
			} else {
				this.setRid(-1);
			}
			cursor.close();
			this.closedb(dba);
		}
		return this;
	}


}
