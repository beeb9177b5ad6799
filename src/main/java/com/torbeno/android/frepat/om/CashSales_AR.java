/*
 * Stores and reads customer AR rows (company, customer, user, AR id and number, date, amount,
 * delete flag) in a local SQLite table. It also applies downloaded records to that table.
 * processDownload first loads the key fields from the map and, unless isUpdated is set, calls
 * findByKey to fetch SerialID. It then chooses doInsert, doUpdate or doDelete. Each call reports
 * its outcome through rid, where a negative value means no row matched or nothing was changed, and
 * processDownload turns that into its boolean result.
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

public class CashSales_AR extends BaseCashSales_AR implements
		ProcessDownloadInterface {

	@Override
	public CashSales_AR doDelete(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		// SerialID is numeric, so it is concatenated straight into the clause without quoting.
		String whereClause = "SerialID=" + this.getSerialID();

		if (isDebug) {
			Log.d(TAG, whereClause);
		}
		// delete returns the number of rows removed. That count becomes rid, for example 1, and 0
		// is mapped to -1 so callers can test rid < 0.
		int id = db.delete(this.getTableName(), whereClause, null);
		this.setRid(id);
		if (id == 0) {
			this.setRid(-1);
		}
		closedb(myDb);
		return this;
	}

	@Override
	public CashSales_AR doInsert(DbHelper myDb) {

		this.getdb(myDb);

		// InsertHelper binds by column index starting at 1. Index 1 is never bound, so that column
		// gets no value from this object. The date is written with sdf, the same formatter that
		// findByKey and queryBySerialID use to read it back.
		DatabaseUtils.InsertHelper iHelp = myDb.getInsertHelper(this.getTableName());
		iHelp.prepareForInsert();
		iHelp.bind(2, this.getCompanyID());
		iHelp.bind(3, this.getCustomerID());
		iHelp.bind(4, this.getUserNO());
		iHelp.bind(5, this.getArID());
		iHelp.bind(6, this.getArNO());
		iHelp.bind(7, sdf.format(this.getArDate()));
		iHelp.bind(8, this.getArAmt());
		iHelp.bind(9, this.getDeleteFlag());

		// execute returns -1 on failure. rid is set to 0 only on success and otherwise keeps
		// whatever value it already had.
		long ret = iHelp.execute();
		if (ret != -1) {
			this.setRid(0);
		}
		return this;
	}

	@Override
	public CashSales_AR doUpdate(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		// Only the AR number, date, amount and delete flag are rewritten. The key columns of the
		// row stay as they were.
		ContentValues initialValues = new ContentValues();
		initialValues.put("ARNO", this.getArNO());
		initialValues.put("ARDate", sdf.format(this.getArDate()));
		initialValues.put("ARAmt", this.getArAmt());
		initialValues.put("DeleteFlag", this.getDeleteFlag());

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
	public CashSales_AR findByKey(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		// The lookup key is CompanyID, CustomerID, UserNO and ARID. UserNO is text, so it is
		// escaped and quoted, while the numeric parts are concatenated.
		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());
		qb.appendWhere(" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.getUserNO())));
		qb.appendWhere(" and ARID=" + this.getArID());
		Cursor c = qb.query(db, READ_AR_PROJECTION, null, null, null, null,
				null);
		if (c == null)
			this.setRid(-1);
		else {
			// Only the first matching row is read. Columns come by position: 0 SerialID, 5 ARNO, 6
			// ARDate, 7 ARAmt, 8 DeleteFlag.
			if (c.moveToFirst()) {
				this.setSerialID(c.getInt(0));
				this.setArNO(c.getString(5));
				try {
					// A NULL date leaves the object's current date untouched, while an unparseable
					// one sets it to null.
					if (c.getString(6) != null) {
						this.setArDate(sdf.parse(c.getString(6)));
					}
				} catch (ParseException e) {
					this.setArDate(null);
				}
				this.setArAmt(c.getDouble(7));
				this.setDeleteFlag(c.getInt(8));
				this.setRid(0);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(myDb);
		}
		return this;
	}

	/**
	 * Returns one new object for every row of this company, customer and user, in cursor order.
	 * When no row matches, the list is empty and rid on this object becomes -1.
	 */
	public List getARByCustomer(DbHelper myDb) {

		List alist = new ArrayList();

		SQLiteDatabase db = this.getdb(myDb);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);

		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and CustomerID=" + this.getCustomerID());
		qb.appendWhere(" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.getUserNO())));

		Cursor c = qb.query(db, READ_AR_PROJECTION, null, null, null, null,
				null);
		if (c != null && c.moveToFirst()) {
			do {
				CashSales_AR oAR = new CashSales_AR();
				oAR.setSerialID(c.getInt(0));
				oAR.setCompanyID(c.getInt(1));
				oAR.setCustomerID(c.getInt(2));
				oAR.setUserNO(c.getString(3));
				oAR.setArID(c.getInt(4));
				oAR.setArNO(c.getString(5));
				try {
					if (c.getString(6) != null) {
						oAR.setArDate(sdf.parse(c.getString(6)));
					}
				} catch (ParseException e) {
					oAR.setArDate(null);
				}
				oAR.setArAmt(c.getDouble(7));
				oAR.setDeleteFlag(c.getInt(8));
				alist.add(oAR);
			} while (c.moveToNext());
		} else {
			this.setRid(-1);
		}
		c.close();
		closedb(myDb);
		return alist;
	}

	@Override
	public boolean processDownload(DbHelper myDb, Map map, boolean isUpdated) {

		// Every map value is expected as a String. parseInt throws NumberFormatException when
		// CompanyID, CustomerID or ARID is missing or not numeric.
		String flag = (String) map.get("Flag");
		this.setCompanyID(Integer.parseInt((String) map.get("CompanyID")));
		this.setCustomerID(Integer.parseInt((String) map.get("CustomerID")));
		this.setUserNO((String) map.get("UserNO"));
		this.setArID(Integer.parseInt((String) map.get("ARID")));

		if (!isUpdated) {
			// findByKey fills SerialID and sets rid. doUpdate and doDelete target the row by
			// SerialID, so this lookup must run first.
			this.findByKey(myDb);
		}
		// Downloaded values overwrite what findByKey loaded. The date uses sdf2, the download
		// format, and a parse failure is only logged, which keeps the previous date.
		this.setArNO((String) map.get("ARNO"));
		try {
			if (map.get("ARDate") != null) {
				this.setArDate(sdf2.parse((String) map.get("ARDate")));
			}
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		this.setArAmt(Double.parseDouble((String) map.get("ARAmt")));

		// When isUpdated is set, the lookup is skipped and every record is inserted. Otherwise a
		// row that isn't found is inserted unless Flag is "D".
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
		// Example: a row is found (rid 0) and Flag is "D", so doDelete removes 1 row and the
		// method returns true. If no row is found and Flag is "D", nothing runs, rid stays -1, and
		// the method returns false.
		boolean success;
		if (this.getRid() < 0) {
			success = false;
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * Loads every column of the row whose SerialID is already set. rid is 0 when found and -1
	 * otherwise.
	 */
	@Override
	public CashSales_AR queryBySerialID(DbHelper myDb) {

		SQLiteDatabase db = this.getdb(myDb);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(this.getTableName());
		qb.setProjectionMap(projectionMap);
		qb.appendWhere("SerialID=" + this.getSerialID());
		Cursor c = qb.query(db, READ_AR_PROJECTION, null, null, null, null,
				null);
		if (c == null) {
			this.setRid(-1);
		} else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getInt(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setUserNO(c.getString(3));
				this.setArID(c.getInt(4));
				this.setArNO(c.getString(5));
				try {
					if (c.getString(6) != null) {
						this.setArDate(sdf.parse(c.getString(6)));
					}
				} catch (ParseException e) {
					this.setArDate(null);
				}
				this.setArAmt(c.getDouble(7));
				this.setDeleteFlag(c.getInt(8));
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
