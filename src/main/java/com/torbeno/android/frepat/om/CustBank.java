/*
 * Keeps customer bank entries (company, customer, user, bank name and number, default marker) in a
 * local SQLite table and applies downloaded records to it. processDownload reads the key from the
 * map and, unless isUpdated is set, runs findByKey to learn SerialID and rid. It then inserts,
 * updates or deletes the row, and its result is false whenever rid ends negative. queryByCustomer
 * lists a customer's banks, optionally narrowed by a bank-name prefix.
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

public class CustBank extends BaseCustBank implements ProcessDownloadInterface {

	@Override
	public CustBank doDelete(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		// SerialID is numeric and is concatenated without quoting.
		String whereClause = "SerialID=" + this.getSerialID();

		if (isDebug) {
			Log.d(TAG, whereClause);
		}
		// The rows-deleted count becomes rid, with 0 turned into -1 to signal that no row matched.
		int id = db.delete(this.getTableName(), whereClause, null);
		this.setRid(id);
		if (id == 0) {
			this.setRid(-1);
		}
		closedb(myDb);
		return this;
	}

	@Override
	public CustBank doInsert(DbHelper myDb) {

		this.getdb(myDb);

		// Columns are bound from index 2 through 7, so index 1 gets no value from this object. rid
		// becomes 0 only when execute does not return -1.
		DatabaseUtils.InsertHelper iHelp = myDb.getInsertHelper(this.getTableName());
		iHelp.prepareForInsert();
		iHelp.bind(2, this.getCompanyID());
		iHelp.bind(3, this.getCustomerID());
		iHelp.bind(4, this.getUserNO());
		iHelp.bind(5, this.getBankName());
		iHelp.bind(6, this.getBankNo());
		iHelp.bind(7, this.getIsDefault());
		long ret = iHelp.execute();
		if (ret != -1) {
			this.setRid(0);
		}
		return this;
	}

	@Override
	public CustBank doUpdate(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		// Only BankName and IsDefault change. BankNo is part of the lookup key and is never
		// rewritten here.
		ContentValues initialValues = new ContentValues();
		initialValues.put("BankName", this.getBankName());
		initialValues.put("IsDefault", this.getIsDefault());

		String whereClause = "SerialID=?";
		String whereArgs[] = { String.valueOf(this.getSerialID()) };
		long id = db.update(this.getTableName(), initialValues, whereClause,
				whereArgs);
		this.setRid(id);
		if (id == 0) {
			this.setRid(-1);
		}
		closedb(myDb);
		return this;
	}

	@Override
	public CustBank findByKey(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		// The key is CompanyID, CustomerID, UserNO and BankNo. Both text parts are escaped and
		// quoted.
		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());
		qb.appendWhere(" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.getUserNO())));
		qb.appendWhere(" and BankNo=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.getBankNo())));

		Cursor c = qb.query(db, READ_CUSTBANK_PROJECTION, null, null, null,
				null, null);
		if (c == null)
			this.setRid(-1);
		else {
			// Only the first matching row is used, with columns by position 0 SerialID through 6
			// IsDefault.
			if (c.moveToFirst()) {
				this.setSerialID(c.getInt(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setUserNO(c.getString(3));

				this.setBankName(c.getString(4));
				this.setBankNo(c.getString(5));
				this.setIsDefault(c.getString(6));
				this.setRid(0);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(myDb);
		}
		return this;
	}

	@Override
	public boolean processDownload(DbHelper myDb, Map map, boolean isUpdated) {

		// Map values are Strings. CompanyID and CustomerID must parse as integers or parseInt
		// throws.
		String flag = (String) map.get("Flag");

		this.setCompanyID(Integer.parseInt((String) map.get("CompanyID")));
		this.setCustomerID(Integer.parseInt((String) map.get("CustomerID")));
		this.setUserNO((String) map.get("UserNO"));
		this.setBankNo((String) map.get("BankNo"));

		// The lookup supplies SerialID, which doUpdate and doDelete need. With isUpdated set it is
		// skipped and the record is inserted.
		if (!isUpdated) {
			this.findByKey(myDb);
		}

		this.setBankName((String) map.get("BankName"));
		this.setIsDefault((String) map.get("IsDefault"));

		// isUpdated inserts without a lookup. Otherwise a missing row is inserted unless Flag is "D",
		// an existing row is deleted when Flag is "D", and any other existing row is updated.
		if (isUpdated) {
			this.doInsert(myDb);
		} else {
			if (this.getRid() < 0) {
				if (!"D".equals(flag))
					this.doInsert(myDb);
			} else {
				if ("D".equals(flag))
					this.doDelete(myDb);
				else
					this.doUpdate(myDb);
			}
		}
		// Example: when the row exists and the update touches 1 row, rid becomes 1 and the method
		// returns true. When the row is missing and Flag is "D", no call runs and the method
		// returns false.
		boolean success;
		if (this.getRid() < 0) {
			success = false;
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * Lists every bank of this company, customer and user as new objects, each with rid 0. When
	 * nothing matches, the list is empty and rid on this object becomes -1.
	 */
	public List queryByCustomer(DbHelper myDb) {
		List alist = new ArrayList();

		SQLiteDatabase db = this.getdb(myDb);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);

		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());
		qb.appendWhere(" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.getUserNO())));

		if (this.getBankName() != null) {
			// A non-null BankName becomes a prefix match, for example "Fir" yields LIKE 'Fir%'.
			// Any % or _ inside the name also acts as a wildcard.
			qb.appendWhere(" and BankName like " + DatabaseUtils.sqlEscapeString(this.getBankName() + "%"));
		}

		Cursor c = qb.query(db, READ_CUSTBANK_PROJECTION, null, null, null,
				null, null);

		if (c != null && c.moveToFirst()) {
			do {
				CustBank oCustBank = new CustBank();
				oCustBank.setSerialID(c.getInt(0));
				oCustBank.setCompanyID(c.getInt(1));
				oCustBank.setCustomerID(c.getInt(2));
				oCustBank.setUserNO(c.getString(3));
				oCustBank.setBankName(c.getString(4));
				oCustBank.setBankNo(c.getString(5));
				oCustBank.setIsDefault(c.getString(6));
				oCustBank.setRid(0);

				alist.add(oCustBank);
			} while (c.moveToNext());
		} else {
			this.setRid(-1);
		}
		c.close();
		closedb(myDb);
		return alist;
	}

	/**
	 * Loads all columns of the row whose SerialID is already set, leaving rid at 0 when found and
	 * -1 otherwise.
	 */
	@Override
	public CustBank queryBySerialID(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		qb.appendWhere("SerialID=" + this.getSerialID());
		Cursor c = qb.query(db, READ_CUSTBANK_PROJECTION, null, null, null,
				null, null);
		if (c == null)
			this.setRid(-1);
		else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getInt(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setUserNO(c.getString(3));
				this.setBankName(c.getString(4));
				this.setBankNo(c.getString(5));
				this.setIsDefault(c.getString(6));
				this.setRid(0);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(myDb);
		}
		return this;
	}
}
