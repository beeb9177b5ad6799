/*
 * Reads and writes rows of the Orders table on SQLite, using this object both as the query filter
 * and as the record that lookups fill in. Each database method gets a handle with getdb, runs a
 * single statement or query, and then calls closedb before it returns. Lookups, inserts, updates
 * and deletes report their outcome through setRid: 0 or a count or row ID on success, and -1 when
 * nothing matched. The aggregate methods join Orders to OrderDetail, Products, or the per-company
 * cancel and check tables. They filter on user, company and upload flag, and some also filter on
 * itemID, orderKind and versionNo.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.android.frepat.adapter.ProductItemSum;
import com.torbeno.android.frepat.adapter.SaleSummaryItem;
import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class Orders extends BaseOrders {


	/**
	 * Item filter read only by getProductItemSum; it is concatenated straight into that query.
	 */
	private int itemID;

	/**
	 * Optional list of OrderDetail.OrderKind values for getProductItemSum, getSaleSum and
	 * getSumByUserNo; when null, each of them falls back to its own default kind set.
	 */
	private int[] orderKind;

	/**
	 * Filters OrderDetail.VersionNo in the aggregate queries whenever it is non-null, and is also
	 * written to Orders.VersionNo by insert and update.
	 */
	private String versionNo;

	/**
	 * Removes every row of the table, whatever its company or user.
	 */
	public void deleteAllOrders(DbHelper dbHelper) {
		getdb(dbHelper).execSQL("delete from Orders");
		closedb(dbHelper);
	}

	public void deleteAllOrdersByUserNo(DbHelper dbHelper) {
		getdb(dbHelper).execSQL(
				"delete from Orders where CompanyID="+getCompanyID()+" and UserNO=?",
				new Object[] { String.valueOf(getUserNO()) });
		closedb(dbHelper);
	}
	
	/**
	 * OrderDT holds sdf-formatted text, so the less-than test compares strings; rows older than
	 * the cutoff from StringUtils.truncate are removed, for this company and user only.
	 */
	public void deleteAllOrdersByUserNoBeforeToday(DbHelper dbHelper) {
		getdb(dbHelper).execSQL(
				"delete from Orders where CompanyID="+getCompanyID()+" and UserNO=? and OrderDT<?",
				new Object[] { String.valueOf(getUserNO()), sdf.format(StringUtils.truncate(new Date(),5)) });
		closedb(dbHelper);  
	}
	
	
	/**
	 * Deletes by SerialID alone, so the company and user fields play no part. Rid becomes the
	 * deleted-row count, or -1 when no row had that serial ID.
	 */
	public Orders deleteOrders(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String whereClause = "SerialID=" + getSerialID();
		if (isDebug)
			Log.d(TAG, whereClause);
		int result = db.delete("Orders", whereClause, null);
		
		setRid(result);
		if (result == 0) {
			setRid(-1);
		}
		closedb(dbHelper);
		return this;
	}
	
	/**
	 * These overrides route the generic base-class operations to the table-specific methods below.
	 */
	@Override
	public Orders doDelete(DbHelper dbHelper){
		return deleteOrders(dbHelper);
	}

	@Override
	public Orders doInsert(DbHelper dbHelper){
		return insertOrders(dbHelper);
	}

	@Override
	public Orders doUpdate(DbHelper dbHelper){
		return updateOrders(dbHelper);
	}
	
	@Override
	public Orders findByKey(DbHelper dbHelper) {
		return getOrdersByKey(dbHelper);
	}


	/**
	 * Sums ActAmount from the cancel table rows linked to this user's orders through
	 * OrdersSerialID. The cancel table's name comes from the helper's company ID, while the Orders
	 * filter uses this object's company ID.
	 */
	public double getActSumOrderCancelByUserNo(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());
		String sql = "select sum(ActAmount) from Orders," + orderCancel.getTableName()
				+ " where Orders.SerialID="
				+ orderCancel.getTableName() + ".OrdersSerialID"
				+ "  and Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		// An aggregate with no GROUP BY still returns one row when nothing matches; its NULL sum
		// is read by getDouble as 0.
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}

	/**
	 * Same join and filters as getActSumOrderCancelByUserNo, but it totals BadAmount.
	 */
	public double getBadSumOrderCancelByUserNo(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());
		String sql = "select sum(BadAmount) from Orders," + orderCancel.getTableName()
				+ " where Orders.SerialID="
				+ orderCancel.getTableName() + ".OrdersSerialID"
				+ "  and Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}

	public double getDiscSumOrderCancelByUserNo(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());
		// The column is qualified with the cancel table's name because Orders also has a
		// DiscAmount column, and an unqualified name would be ambiguous in this join.
		String sql = "select sum("+orderCancel.getTableName()+".DiscAmount) from Orders," + orderCancel.getTableName()
				+ " where Orders.SerialID="
				+ orderCancel.getTableName() + ".OrdersSerialID"
				+ "  and Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}

	public int getItemID() {
		return itemID;
	}

	/**
	 * Finds the largest ViewOrder (column 3 of the projection) among this user's orders, with the
	 * same optional company and upload-flag filters as getOrdersByUserNO. Example: rows with
	 * ViewOrder 2, 5 and 3 give 5. It returns 0 when no row matches or when no value is above 0.
	 */
	public int getMaxViewOrderByUserNO(DbHelper dbHelper) {
		int result = 0;
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Orders");
		qb.setProjectionMap(projectionMap);

		qb.appendWhere("UserNO=");
		qb.appendWhereEscapeString(String.valueOf(getUserNO()));
		if (getCompanyID() != 0) {
			qb.appendWhere(" and CompanyID=" + getCompanyID());
		}
		if (getUploadFlag() != null) {
			qb.appendWhere(" and UploadFlag=");
			qb.appendWhereEscapeString(getUploadFlag());
		}
		Cursor c = qb.query(db, READ_ORDERS_PROJECTION, null, null, null, null,
				"UploadFlag asc, ViewOrder asc");
		if (c.getCount() > 0 && c.moveToFirst()) {
			// The loop visits every row rather than reading the last one. The sort puts UploadFlag
			// first, so the final row need not hold the highest ViewOrder.
			for (int j = 0; j < c.getCount(); j++) {
				if (result < c.getInt(3)) {
					result = c.getInt(3);
				}
				c.moveToNext();
			}
		}
		c.close();
		closedb(dbHelper);
		return result;
	}
	

	public int[] getOrderKind() {
		return orderKind;
	}

	/**
	 * Unlike getOrdersByUserNO, the user, customer, upload flag and company are always part of the
	 * filter. A null upload flag is passed through String.valueOf, so it is matched as the text
	 * "null".
	 */
	public List getOrdersByCustomer(DbHelper dbHelper) {
		List results = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Orders");

		qb.setProjectionMap(projectionMap);

		qb.appendWhere("UserNO=");
		qb.appendWhereEscapeString(String.valueOf(getUserNO()));
		qb.appendWhere(" and CustomerID=" + getCustomerID());
		qb.appendWhere(" and UploadFlag=");
		qb.appendWhereEscapeString(String.valueOf(getUploadFlag()));
		qb.appendWhere(" and CompanyID=" + getCompanyID());
		Cursor c = qb.query(db, READ_ORDERS_PROJECTION, null, null, null, null,
				null);

		// Each row becomes a new Orders with Rid 0. When there are no rows, this object's Rid is
		// set to -1 and an empty list is returned.
		if (c != null && c.moveToFirst()) {
			do {
				Orders orders = new Orders();
				orders.setSerialID(c.getInt(0));
				orders.setUserNO(c.getString(5));
				orders.setTabletSerialNO(c.getString(1));
				orders.setOrderID(c.getInt(2));
				orders.setViewOrder(c.getInt(3));
				orders.setCompanyID(c.getInt(4));
				// A NULL date column leaves the field unset, and text that sdf cannot parse stores
				// null instead of throwing.
				try {
					if (c.getString(6) != null)
						orders.setOrderDT(sdf.parse(c.getString(6)));
				} catch (ParseException e) {
					orders.setOrderDT(null);
				}
				try {
					if (c.getString(7) != null)
						orders.setLastDT(sdf.parse(c.getString(7)));
				} catch (ParseException e) {
					orders.setLastDT(null);
				}
				try {
					if (c.getString(8) != null)
						orders.setSellDT(sdf.parse(c.getString(8)));
				} catch (ParseException e) {
					orders.setSellDT(null);
				}
				orders.setCustomerID(c.getInt(9));
				orders.setPayKind(c.getInt(10));
				// PayNextMonth and CustomerStock are set only when their column is non-NULL, so
				// otherwise they keep the new object's defaults.
				if (c.getString(11) != null)
					orders.setPayNextMonth(c.getInt(11));
				orders.setSalesID(c.getInt(12));
				orders.setStatus(c.getInt(13));
				orders.setNote1(c.getString(14));
				orders.setNote2(c.getString(15));
				orders.setCustomerNO(c.getString(16));
				orders.setPdaId(c.getInt(17));
				orders.setUploadFlag(c.getString(18));
				orders.setReplyFlag(c.getString(19));
				if (c.getString(20) != null)
					orders.setCustomerStock(c.getInt(20));
				orders.setPaidAmount(c.getDouble(21));
				orders.setDiscAmount(c.getDouble(22));
				orders.setDueAmount(c.getDouble(23));
				orders.setVersionNo(c.getString(24));
				orders.setPrimary(c.getInt(25));
				orders.setRid(0);
				results.add(orders);
			} while (c.moveToNext());
			c.close();
		} else {
			if (c != null)
				c.close();
			setRid(-1);
		}
		closedb(dbHelper);
		return results;
	}

	/**
	 * Looks up one order by the composite key TabletSerialNO, OrderID, ViewOrder and CompanyID,
	 * and copies the remaining columns into this object. The key fields are not overwritten. Rid
	 * is 0 when a row is found and -1 otherwise.
	 */
	public Orders getOrdersByKey(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Orders");

		qb.setProjectionMap(projectionMap);
		qb.appendWhere("TabletSerialNO=");
		qb.appendWhereEscapeString(String.valueOf(getTabletSerialNO()));
		qb.appendWhere(" and OrderID=" + getOrderID());
		qb.appendWhere(" and ViewOrder=" + getViewOrder());
		qb.appendWhere(" and CompanyID=" + getCompanyID());
		Cursor c = qb.query(db, READ_ORDERS_PROJECTION, null, null, null, null,
				null);
		if (c == null) {
			setRid(-1);
			return this;
		} else if (c.moveToFirst()) {
			// Only the first matching row is used.
			setSerialID(c.getInt(0));
			setUserNO(c.getString(5));
			// When a date, PayNextMonth or CustomerStock column is NULL, the setter is skipped, so
			// this object keeps whatever value it held before the lookup.
			try {
				if (c.getString(6) != null)
					setOrderDT(sdf.parse(c.getString(6)));
			} catch (ParseException e) {
				setOrderDT(null);
			}
			try {
				if (c.getString(7) != null)
					setLastDT(sdf.parse(c.getString(7)));
			} catch (ParseException e) {
				setLastDT(null);
			}
			try {
				if (c.getString(8) != null)
					setSellDT(sdf.parse(c.getString(8)));
			} catch (ParseException e) {
				setSellDT(null);
			}
			setCustomerID(c.getInt(9));
			setPayKind(c.getInt(10));
			if (c.getString(11) != null)
				setPayNextMonth(c.getInt(11));
			setSalesID(c.getInt(12));
			setStatus(c.getInt(13));
			setNote1(c.getString(14));
			setNote2(c.getString(15));
			setCustomerNO(c.getString(16));
			setPdaId(c.getInt(17));
			setUploadFlag(c.getString(18));
			setReplyFlag(c.getString(19));
			if (c.getString(20) != null)
				setCustomerStock(c.getInt(20));
			setPaidAmount(c.getDouble(21));
			setDiscAmount(c.getDouble(22));
			setDueAmount(c.getDouble(23));
			setVersionNo(c.getString(24));
			setPrimary(c.getInt(25));
			setRid(0);
		} else {
			setRid(-1);
		}
		c.close();
		closedb(dbHelper);
		return this;
	}

	/**
	 * Loads the row whose SerialID equals this object's serial ID into this object, including the
	 * key columns. Rid is 0 when found and -1 otherwise. As with getOrdersByKey, NULL optional
	 * columns leave earlier values in place.
	 */
	public Orders getOrdersBySerialID(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Orders");

		qb.setProjectionMap(projectionMap);
		qb.appendWhere("SerialID=" + getSerialID());
		Cursor c = qb.query(db, READ_ORDERS_PROJECTION, null, null, null, null,
				null);
		if (c == null) {
			setRid(-1);
			return this;
		} else if (c.moveToFirst()) {
			setSerialID(c.getInt(0));
			setTabletSerialNO(c.getString(1));
			setOrderID(c.getInt(2));
			setViewOrder(c.getInt(3));
			setCompanyID(c.getInt(4));
			setUserNO(c.getString(5));
			try {
				if (c.getString(6) != null)
					setOrderDT(sdf.parse(c.getString(6)));
			} catch (ParseException e) {
				setOrderDT(null);
			}
			try {
				if (c.getString(7) != null)
					setLastDT(sdf.parse(c.getString(7)));
			} catch (ParseException e) {
				setLastDT(null);
			}
			try {
				if (c.getString(8) != null)
					setSellDT(sdf.parse(c.getString(8)));
			} catch (ParseException e) {
				setSellDT(null);
			}
			setCustomerID(c.getInt(9));
			setPayKind(c.getInt(10));
			if (c.getString(11) != null)
				setPayNextMonth(c.getInt(11));
			setSalesID(c.getInt(12));
			setStatus(c.getInt(13));
			setNote1(c.getString(14));
			setNote2(c.getString(15));
			setCustomerNO(c.getString(16));
			setPdaId(c.getInt(17));
			setUploadFlag(c.getString(18));
			setReplyFlag(c.getString(19));
			if (c.getString(20) != null)
				setCustomerStock(c.getInt(20));
			setPaidAmount(c.getDouble(21));
			setDiscAmount(c.getDouble(22));
			setDueAmount(c.getDouble(23));
			setVersionNo(c.getString(24));
			setPrimary(c.getInt(25));
			setRid(0);
		} else {
			setRid(-1);
		}
		c.close();
		closedb(dbHelper);
		return this;
	}

	/**
	 * Returns all of this user's orders as new objects, ordered by UploadFlag and then ViewOrder.
	 * A company ID of 0 drops the company filter, and a null upload flag drops the flag filter. No
	 * match gives an empty list, and this object's Rid is left unchanged.
	 */
	public List getOrdersByUserNO(DbHelper dbHelper) {
		List results = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Orders");

		qb.setProjectionMap(projectionMap);

		qb.appendWhere("UserNO=");
		qb.appendWhereEscapeString(String.valueOf(getUserNO()));
		if (getCompanyID() != 0) {
			qb.appendWhere(" and CompanyID=" + getCompanyID());
		}
		if (getUploadFlag() != null) {
			qb.appendWhere(" and UploadFlag=");
			qb.appendWhereEscapeString(getUploadFlag());
		}
		Cursor c = qb.query(db, READ_ORDERS_PROJECTION, null, null, null, null,
				"UploadFlag asc, ViewOrder asc");

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int j = 0; j < c.getCount(); j++) {
				Orders orders = new Orders();
				orders.setSerialID(c.getInt(0));
				orders.setTabletSerialNO(c.getString(1));
				orders.setOrderID(c.getInt(2));
				orders.setViewOrder(c.getInt(3));
				orders.setCompanyID(c.getInt(4));
				orders.setUserNO(c.getString(5));
				try {
					if (c.getString(6) != null)
						orders.setOrderDT(sdf.parse(c.getString(6)));
				} catch (ParseException e) {
					orders.setOrderDT(null);
				}
				try {
					if (c.getString(7) != null)
						orders.setLastDT(sdf.parse(c.getString(7)));
				} catch (ParseException e) {
					orders.setLastDT(null);
				}
				try {
					if (c.getString(8) != null)
						orders.setSellDT(sdf.parse(c.getString(8)));
				} catch (ParseException e) {
					orders.setSellDT(null);
				}
				orders.setCustomerID(c.getInt(9));
				orders.setPayKind(c.getInt(10));
				if (c.getString(11) != null)
					orders.setPayNextMonth(c.getInt(11));
				orders.setSalesID(c.getInt(12));
				orders.setStatus(c.getInt(13));
				orders.setNote1(c.getString(14));
				orders.setNote2(c.getString(15));
				orders.setCustomerNO(c.getString(16));
				orders.setPdaId(c.getInt(17));
				orders.setUploadFlag(c.getString(18));
				orders.setReplyFlag(c.getString(19));
				if (c.getString(20) != null)
					orders.setCustomerStock(c.getInt(20));
				orders.setPaidAmount(c.getDouble(21));
				orders.setDiscAmount(c.getDouble(22));
				orders.setDueAmount(c.getDouble(23));
				orders.setVersionNo(c.getString(24));
				orders.setPrimary(c.getInt(25));
				orders.setRid(0);
				results.add(orders);
				c.moveToNext();
			}
		}
		c.close();
		closedb(dbHelper);
		return results;
	}

	/**
	 * Totals OrderDetail.QTY11 for one item (itemID) on this user's orders, grouped by PriceUnit
	 * and OrderKind, and returns one ProductItemSum per group.
	 */
	public List getProductItemSum(DbHelper dbHelper) {
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());

		String sql = "select PriceUnit,OrderKind,sum(QTY11) "
				+ "from Orders,OrderDetail"
				+ " where Orders.TabletSerialNO=OrderDetail.TabletSerialNO "
				+ " and Orders.OrderID=OrderDetail.OrderID "
				+ " and Orders.CompanyID=OrderDetail.CompanyID "
				+ (getUploadFlag() == null ? "" : " and Orders.UploadFlag=?")
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID()
				+ " and OrderDetail.ItemID=" + getItemID()
				+ (versionNo == null ? "" : " and OrderDetail.VersionNo=?");
		// The bound arguments must follow the order of the placeholders in the SQL: upload flag
		// (only when non-null), then user, then version (only when non-null).
		List<String> selectionArgs = new ArrayList<String>();
		if (getUploadFlag() != null) {
			selectionArgs.add(getUploadFlag());
		}
		selectionArgs.add(String.valueOf(getUserNO()));
		if (versionNo != null) {
			selectionArgs.add(versionNo);
		}
		// Builds the IN list from the caller's kinds in array order; for example, {1, 2} becomes
		// "1,2".
		if (orderKind != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderKind.length; i++) {
				sb.append(orderKind[i]);
				if (i != orderKind.length - 1) {
					sb.append(",");
				}
			}
			sql += " and OrderDetail.OrderKind in(" + sb + ")";
		} else{
			StringBuffer sb = new StringBuffer();
			// With no caller kinds, the list comes from OrderDetail.tsOrderKindSell. Because it is
			// a TreeSet, its values come out ascending, and a comma follows each value except the
			// set's last one; for example, {1, 2, 3} becomes "1,2,3".
			for(int ok:(TreeSet<Integer>) OrderDetail.tsOrderKindSell){
				sb.append(ok);
				if(ok != ((Integer) OrderDetail.tsOrderKindSell.last()).intValue()){
					sb.append(",");
				}
			}
			sql += " and OrderDetail.OrderKind in(" + sb + ")";
		}
		// When this object carries a serial ID other than -1, the OrderDetail row with that
		// SerialID is left out of the totals.
		if(getSerialID() != -1) {
			sql += " and OrderDetail.SerialID!="+getSerialID();
		}
		sql += " group by PriceUnit,OrderKind ";
		Log.d(TAG, sql);

		Cursor cursor = db.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ProductItemSum sum = new ProductItemSum();
				sum.setUnit(cursor.getString(0));
				sum.setOrderKind(cursor.getInt(1));
				sum.setQty(cursor.getDouble(2));
				list.add(sum);
			} while (cursor.moveToNext());
		}
		cursor.close();
		closedb(dbHelper);
		return list;
	}

	/**
	 * 取得銷售總表
	 */
	public List getSaleSum(DbHelper dbHelper){
		// Runs a query that yields one row per item and unit/kind combination, then folds the rows
		// into one SaleSummaryItem per ItemNO. The TreeMap returns the items sorted by ItemNO
		// text.
		List list = new ArrayList();
		Products products = new Products();
		products.setTableCompanyID(getCompanyID());
		SQLiteDatabase db = getdb(dbHelper);
		String sql = "select "
				+ "OrderDetail.ItemNO,ItemNM,StockQty,Unit5,PriceUnit,UnitCost,OrderKind,"
				+ products.getTableName() + ".unit1," + products.getTableName() + ".unit2,"
				+ products.getTableName() + ".unit3,ratio1,ratio2,ratio3"
				+ ",sum(amount),sum(QTY11) "
				+ "from Orders,OrderDetail," + products.getTableName()
				+ " where Orders.TabletSerialNO=OrderDetail.TabletSerialNO "
				+ " and Orders.OrderID=OrderDetail.OrderID "
				+ " and Orders.CompanyID=OrderDetail.CompanyID "
				+ " and " + products.getTableName() + ".CompanyID=OrderDetail.CompanyID "
				+ " and " + products.getTableName() + ".ItemID=OrderDetail.ItemID "
				+ (getUploadFlag() == null ? "" : " and Orders.UploadFlag=?")
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID()
				+ (versionNo == null ? "" : " and OrderDetail.VersionNo=?");
		// The placeholders are bound in the same order as in getProductItemSum: optional upload
		// flag, then user, then optional version.
		List<String> selectionArgs = new ArrayList<String>();
		if (getUploadFlag() != null) {
			selectionArgs.add(getUploadFlag());
		}
		selectionArgs.add(String.valueOf(getUserNO()));
		if (versionNo != null) {
			selectionArgs.add(versionNo);
		}
		if (orderKind != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderKind.length; i++) {
				sb.append(orderKind[i]);
				if (i != orderKind.length - 1) {
					sb.append(",");
				}
			}
			sql += " and OrderDetail.OrderKind in(" + sb + ")";
		} else{
			StringBuffer sb = new StringBuffer();
			for(int ok:(TreeSet<Integer>) OrderDetail.tsOrderKindSell){
				sb.append(ok);
				if(ok != ((Integer) OrderDetail.tsOrderKindSell.last()).intValue()){
					sb.append(",");
				}
			}
			sql += " and OrderDetail.OrderKind in(" + sb + ")";
		}
		sql += " group by "
				+ "OrderDetail.ItemNO,ItemNM,StockQty,Unit5,PriceUnit,UnitCost,OrderKind,"
				+ products.getTableName() + ".unit1," + products.getTableName() + ".unit2,"
				+ products.getTableName() + ".unit3,ratio1,ratio2,ratio3";
		sql += " order by OrderDetail.ItemNO asc";
		
		Log.d(TAG, sql);
		
		Cursor cursor = db.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
		if (cursor != null && cursor.moveToFirst()) {
			Map itemsByNo = new TreeMap();
			do {
				// An item that spans several PriceUnit or OrderKind groups returns several rows.
				// Each later row updates the same summary object, and the descriptive fields end
				// up holding the last row's values.
				SaleSummaryItem summaryItem = (SaleSummaryItem) itemsByNo.get(cursor.getString(0));
				if(summaryItem == null) {
					summaryItem = new SaleSummaryItem();
				}
				summaryItem.setItemNo(cursor.getString(0));
				summaryItem.setItemName(cursor.getString(1));
				summaryItem.setStockQty(cursor.getDouble(2));  
				summaryItem.setUnit(cursor.getString(3));
				// Category holds the row's PriceUnit, and price first takes UnitCost; price is
				// recomputed at the end of each row.
				summaryItem.setCategory(cursor.getString(4));
				summaryItem.setPrice(cursor.getDouble(5));
				
				int rowOrderKind = cursor.getInt(6);
				
				// LastQty accumulates sum(amount): it is added for kind 1 and subtracted for every
				// other kind.
				summaryItem.setLastQty(rowOrderKind == 1 ? summaryItem.getLastQty()+cursor.getDouble(13):summaryItem.getLastQty()-cursor.getDouble(13));
						
				
				
				// Column 14 is sum(QTY11) in the row's price unit; when PriceUnit matches none of
				// unit1 to unit3, it stays unscaled.
				double qty = cursor.getDouble(14);
				
				String unit1 = cursor.getString(7);
				String unit2 = cursor.getString(8);
				String unit3 = cursor.getString(9);
				double ratio1= cursor.getDouble(10);
				double ratio2= cursor.getDouble(11);
				double ratio3= cursor.getDouble(12);
				
				// convert the quantity to base units by the matching unit ratio
				if(summaryItem.getCategory().equals(unit1)){
					qty = qty*ratio1;
				} else 
				if(summaryItem.getCategory().equals(unit2)){
					qty = qty*ratio2;
				}else 
				if(summaryItem.getCategory().equals(unit3)){
					qty = qty*ratio3;
				}
				// SaleAmount adds the converted quantity for kind 1 and subtracts it for kind 2;
				// other kinds leave it unchanged.
				summaryItem.setSaleAmount(rowOrderKind == 1 ? summaryItem.getSaleAmount()+qty:rowOrderKind == 2 ? summaryItem.getSaleAmount()-qty :summaryItem.getSaleAmount()-0);
				summaryItem.setRemainingQty(summaryItem.getStockQty() - summaryItem.getSaleAmount());
				// Kind 3 quantities are kept apart in Total, which is then taken out of the
				// divisor below.
				if(rowOrderKind == 3){
					summaryItem.setTotal(summaryItem.getTotal()+qty);
				}
				// Price is rebuilt on each row from the running totals. Example: a kind 1 row
				// whose PriceUnit is unit2, with ratio2 12, QTY11 3 and amount 360, gives qty 36,
				// SaleAmount 36 and LastQty 360; with Total 0 the price is 360 / 36 = 10.
				summaryItem.setPrice(summaryItem.getLastQty()/(summaryItem.getSaleAmount()-summaryItem.getTotal()));
				itemsByNo.put(summaryItem.getItemNo(), summaryItem);
			} while (cursor.moveToNext());
			for(Iterator it = itemsByNo.values().iterator();it.hasNext();){
				list.add(it.next());
			}
		}
		cursor.close();
		closedb(dbHelper);
		return list;
	}
	
	/**
	 * Sums OrderDetail.Amount over this user's orders. Unlike the other item queries, it falls
	 * back to OrderKind 1 alone when no kinds are given, and it always binds the upload flag, so a
	 * null flag is matched as the text "null".
	 */
	public double getSumByUserNo(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String sql = "select sum(Amount) from Orders,OrderDetail"
				+ " where Orders.TabletSerialNO=OrderDetail.TabletSerialNO "
				+ " and Orders.OrderID=OrderDetail.OrderID "
				+ " and Orders.CompanyID=OrderDetail.CompanyID "
				+ " and Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID()
				+ (versionNo == null ? "" : " and OrderDetail.VersionNo=?");
		// The bound arguments follow the placeholder order: upload flag, user, then version when
		// it is set.
		List<String> selectionArgs = new ArrayList<String>();
		selectionArgs.add(String.valueOf(getUploadFlag()));
		selectionArgs.add(String.valueOf(getUserNO()));
		if (versionNo != null) {
			selectionArgs.add(versionNo);
		}
		if (orderKind != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < orderKind.length; i++) {
				sb.append(orderKind[i]);
				if (i != orderKind.length - 1) {
					sb.append(",");
				}
			}
			sql += " and OrderDetail.OrderKind in(" + sb
					+ ")";
		} else {
			sql += " and OrderDetail.OrderKind=1";
		}
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
			Log.d(TAG, "max ViewOrder=" + result);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}


	/**
	 * Reads only Orders.DiscAmount for this user, upload flag and company; the cancel table name
	 * that is prepared is not used in the SQL.
	 */
	public double getSumDiscAmount(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());
		String sql = "select sum(DiscAmount) from Orders"
				+ " where Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}

	/**
	 * Sums Amount from the per-company check table rows linked to this user's orders through
	 * OrdersSerialID, with the same filters as the cancel sums.
	 */
	public double getSumOrderCheckByUserNo(DbHelper dbHelper ) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCheck orderCheck = new OrderCheck();
		orderCheck.setTableCompanyID(dbHelper.getCompanyID());
		String sql = "select sum(Amount) from Orders," + orderCheck.getTableName()
				+ " where Orders.SerialID="
				+ orderCheck.getTableName() + ".OrdersSerialID"
				+ "  and Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}

	/**
	 * Totals Orders.PaidAmount with the same filters as getSumDiscAmount.
	 */
	public double getSumPaidAmount(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		OrderCancel orderCancel = new OrderCancel();
		orderCancel.setTableCompanyID(dbHelper.getCompanyID());
		String sql = "select sum(PaidAmount) from Orders"
				+ " where Orders.UploadFlag=?"
				+ " and Orders.UserNO=?"
				+ " and Orders.CompanyID=" + getCompanyID();
		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(getUploadFlag()), String.valueOf(getUserNO()) });
		double result = 0;
		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();
		closedb(dbHelper);
		return result;
	}


	@Override
	public String getVersionNo() {
		return versionNo;
	}

	/**
	 * Writes every field except SerialID. Null dates are left out of the values, so those columns
	 * take the table's default. Rid gets SQLiteDatabase.insert's result, which is the new row ID
	 * or -1 on failure.
	 */
	public Orders insertOrders(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put("TabletSerialNO", getTabletSerialNO());
		values.put("OrderID", getOrderID());
		values.put("ViewOrder", getViewOrder());
		values.put("CompanyID", getCompanyID());

		values.put("UserNO", getUserNO());
		if (getOrderDT() != null)
			values.put("OrderDT", sdf.format(getOrderDT()));
		if (getLastDT() != null)
			values.put("LastDT", sdf.format(getLastDT()));
		if (getSellDT() != null)
			values.put("SellDT", sdf.format(getSellDT()));
		values.put("CustomerID", getCustomerID());
		values.put("PayKind", getPayKind());
		values.put("PayNextMonth", getPayNextMonth());
		values.put("SalesID", getSalesID());
		values.put("Status", getStatus());
		values.put("Note1", getNote1());
		values.put("Note2", getNote2());
		values.put("CustomerNO", getCustomerNO());
		values.put("PdaId", getPdaId());
		values.put("UploadFlag", getUploadFlag());
		values.put("ReplyFlag", getReplyFlag());
		values.put("CustomerStock", getCustomerStock());
		values.put("PaidAmount", getPaidAmount());
		values.put("DiscAmount", getDiscAmount());
		values.put("DueAmount", getDueAmount());
		values.put("VersionNo", getVersionNo());
		values.put("IsPrimary", getPrimary());

		long rec = db.insert("Orders", null, values);
		setRid(rec);
		closedb(dbHelper);
		return this;
	}

	@Override
	public Orders queryBySerialID(DbHelper dbHelper) {
		return getOrdersBySerialID(dbHelper);
	}

	/**
	 * Must be set before getProductItemSum, because that query always filters on it.
	 */
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	/**
	 * The array is kept as passed, so later changes the caller makes to it alter the next query's
	 * IN list.
	 */
	public void setOrderKind(int[] orderKind) {
		this.orderKind = orderKind;
	}

	@Override
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * Updates the row whose SerialID matches. TabletSerialNO, OrderID, ViewOrder and CompanyID are
	 * not written, so those columns never change here. A null date is omitted and keeps its stored
	 * value. Rid becomes the affected-row count, or -1 when no row matched.
	 */
	public Orders updateOrders(DbHelper dbHelper) {			
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues values = new ContentValues();
		values.put("UserNO", getUserNO());
		if (getOrderDT() != null)
			values.put("OrderDT", sdf.format(getOrderDT()));
		if (getLastDT() != null)
			values.put("LastDT", sdf.format(getLastDT()));
		if (getSellDT() != null)
			values.put("SellDT", sdf.format(getSellDT()));
		values.put("CustomerID", getCustomerID());
		values.put("PayKind", getPayKind());
		values.put("PayNextMonth", getPayNextMonth());
		values.put("SalesID", getSalesID());
		values.put("Status", getStatus());
		values.put("Note1", getNote1());
		values.put("Note2", getNote2());
		values.put("CustomerNO", getCustomerNO());
		values.put("PdaId", getPdaId());
		values.put("UploadFlag", getUploadFlag());
		values.put("ReplyFlag", getReplyFlag());
		values.put("CustomerStock", getCustomerStock());
		values.put("PaidAmount", getPaidAmount());
		values.put("DiscAmount", getDiscAmount());
		values.put("DueAmount", getDueAmount());
		values.put("VersionNo", getVersionNo());
		values.put("IsPrimary", getPrimary());
		
		long result = db.update("Orders", values, "SerialID=?",
				new String[] { String.valueOf(getSerialID()) });
		setRid(result);
		if (result == 0) {
			setRid(-1);
		}
		closedb(dbHelper);
		return this;
	}

}
