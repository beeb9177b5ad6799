/*
 * Reads and writes rows of the OrderDetaila SQLite table, with each instance acting both as one
 * row's field holder and as the object that runs the SQL for that row. Single-row methods take
 * their keys from this object's fields and report the outcome through setRid: a row id or
 * affected-row count on success, 0 after a successful read, and -1 when nothing was found or
 * changed. The list queries return fresh instances built from cursor rows, while the lookups by
 * key or by SerialID fill this object in place. processDownload ties these together: it copies a
 * string map into the fields and then chooses to insert, update or delete. Most methods open the
 * database through getdb at the start and release it with closedb before returning.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.core.DbAdapter;
import com.torbeno.core.ShortDateFormatter;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 訂單明細 The persistent class for the orderdetaila database table.
 */
public class OrderDetaila extends BaseOrderDetaila implements
		ProcessDownloadInterface {

	/**
	 * User number used only to limit the bulk deletes to the orders of one user; insert and update
	 * never write it into OrderDetaila.
	 */
	private String userNO;

	/**
	 * Removes every row of OrderDetaila, whatever its company, user or order.
	 */
	public void deleteAllOrderDetail(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		db.execSQL("delete from OrderDetaila");
		closedb(dbHelper);
	}

	/**
	 * Deletes the details whose parent Orders row has this object's CompanyID and UserNO, with
	 * OrderID linking the two tables. UserNO is bound as a parameter through String.valueOf, so a
	 * null userNO binds the text "null" rather than SQL NULL.
	 */
	public void deleteAllOrderDetailByUserNo(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String SQL = "delete from OrderDetaila where OrderID in( select OrderID from Orders where CompanyID="
				+ getCompanyID() + " and UserNO=?)";
		Log.d(TAG, SQL);
		db.execSQL(SQL, new Object[] { String.valueOf(getUserNO()) });
		closedb(dbHelper);
	}

	/**
	 * Deletes the single row identified by SerialID. rid becomes the number of deleted rows, so 1
	 * for a hit, and -1 when no row had that SerialID. This lets processDownload test rid < 0 for
	 * failure.
	 */
	public OrderDetaila deleteOrderDetail(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		// Build the query for deleting this row
		String where;
		where = "SerialID=" + getSerialID();

		if (isDebug)
			Log.d(TAG, where);

		// SerialID is numeric and is concatenated into the where clause, so no selection arguments
		// are passed.
		int flag = db.delete("OrderDetaila", where, null);
		this.setRid(flag);

		if (flag == 0) {
			this.setRid(-1);
		}

		closedb(dbHelper);

		return this;
	}

	/**
	 * Removes all detail lines of one order, identified by the TabletSerialNO, OrderID and
	 * CompanyID triple that also keys the list queries below.
	 */
	public void deleteOrderDetailByOrdersKey(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String SQL = "delete from OrderDetaila where TabletSerialNO=? and OrderID="
				+ getOrderID() + " and CompanyID=" + getCompanyID();
		Log.d(TAG, SQL);
		db.execSQL(SQL, new Object[] { String.valueOf(getTabletSerialNO()) });
		closedb(dbHelper);
	}
	
	/**
	 * Purges details of this user's orders that are already uploaded (UploadFlag 'Y') and dated
	 * before a cutoff. Recent lines and lines not yet uploaded are kept.
	 */
	public void deleteUploadedOrderDetailByUserNo(DbAdapter dbHelper) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -13); //保存前13天的資料
		// The cutoff is today minus 13 days, passed through ShortDateFormatter.truncate at
		// DAY_OF_MONTH. For a run on day 20 of a month, the cutoff lands on day 7 of that month,
		// and only orders strictly before it qualify.
		Date orderDT = ShortDateFormatter.truncate(calendar.getTime(), Calendar.DAY_OF_MONTH);
		Log.d(TAG,"7 days before="+orderDT);
		
		SQLiteDatabase db = getdb(dbHelper);
		// OrderDT is compared as text against sdf.format of the cutoff, so the ordering holds only
		// when the stored dates use the same format as sdf.
		String SQL = "delete from OrderDetaila where OrderID in( select OrderID from Orders where CompanyID="
				+ getCompanyID() + " and UserNO=? and OrderDT<'" + sdf.format(orderDT)
				+ "' and UploadFlag='Y')";
		Log.d(TAG, SQL);
		db.execSQL(SQL, new Object[] { String.valueOf(getUserNO()) });
		closedb(dbHelper);
	}

	/**
	 * 刪除訂單明細
	 */
	@Override
	public OrderDetaila doDelete(DbAdapter dbHelper) {
		return deleteOrderDetail(dbHelper);
	}

	/**
	 * 新增訂單明細
	 */
	@Override
	public OrderDetaila doInsert(DbAdapter dbHelper) {
		return insertOrderDetail(dbHelper);
	}

	/**
	 * 更新訂單明細
	 */
	@Override
	public OrderDetaila doUpdate(DbAdapter dbHelper) {
		return updateOrderDetail(dbHelper);
	}

	/**
	 * 查詢訂單明細
	 */
	@Override
	public OrderDetaila findByKey(DbAdapter dbHelper) {
		// The lookup uses the four-part key, not SerialID; queryBySerialID covers the SerialID
		// case.
		return getOrderDetailByKey(dbHelper);
	}

	/**
	 * Returns the highest ViewOrder among the lines of the order keyed by TabletSerialNO, OrderID
	 * and CompanyID.
	 */
	public int getMaxViewOrder(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		int maxViewOrder = 0;
		// TabletSerialNO is bound as a parameter, while OrderID and CompanyID are concatenated as
		// numbers.
		String SQL = "select max(ViewOrder) from OrderDetaila where TabletSerialNO=?"
				+ " and OrderID="
				+ getOrderID()
				+ " and CompanyID=" + getCompanyID();
		Log.d(TAG, SQL);

		Cursor mCursor = db.rawQuery(SQL,
				new String[] { String.valueOf(getTabletSerialNO()) });

		// An aggregate query returns one row even when no line matches, and max() is then NULL.
		// Android's SQLite cursor reads that NULL as 0, so an order with no lines yields 0.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			maxViewOrder = mCursor.getInt(0);

			Log.d(TAG, "max ViewOrder=" + maxViewOrder);
		}
		mCursor.close();
		closedb(dbHelper);
		
		return maxViewOrder;
	}

	/**
	 * Loads one row by TabletSerialNO, OrderID, CompanyID and OrderSEQ into this object and leaves
	 * those key fields as they are. rid is 0 when a row was found and -1 otherwise.
	 */
	public OrderDetaila getOrderDetailByKey(DbAdapter dbHelper) {

		SQLiteDatabase db = getdb(dbHelper);

		// Build the query for reading the order detail row
		SQLiteQueryBuilder oQueryBuilder = new SQLiteQueryBuilder();

		// Table to query
		oQueryBuilder.setTables("OrderDetaila");

		// map of projection column and table column
		oQueryBuilder.setProjectionMap(columnMap);

		// Where conditions
		oQueryBuilder.appendWhere("TabletSerialNO=");
		// The serial number is escaped and quoted, unlike the numeric keys that are appended
		// directly; a null value becomes the quoted string "null".
		oQueryBuilder.appendWhereEscapeString(String.valueOf(getTabletSerialNO()));
		oQueryBuilder.appendWhere(" and OrderID=" + getOrderID());
		oQueryBuilder.appendWhere(" and CompanyID=" + getCompanyID());
		oQueryBuilder.appendWhere(" and OrderSEQ=" + getOrderSEQ());

		// Cursor used to fetch the output
		Cursor mCursor = oQueryBuilder.query(db, READ_ORDERDETAILA_PROJECTION,
				null, null, null, null, null);

		// A null cursor counts as not found.
		if (mCursor == null) {
			this.setRid(-1);
		} else {
			if (mCursor.moveToFirst()) {
				// The indices follow the column order of READ_ORDERDETAILA_PROJECTION. Positions
				// 1, 2, 4 and 5 hold key columns already set on this object, so they are skipped
				// here. Reordering that projection means changing every index in this class.
				setSerialID(mCursor.getInt(0));
				setViewOrder(mCursor.getInt(3));
				setOrderKind(mCursor.getInt(6));
				setPayKind(mCursor.getInt(7));
				setDealKind(mCursor.getInt(8));
				setItemID(mCursor.getInt(9));
				setUnit1(mCursor.getString(10));
				setUnit2(mCursor.getString(11));
				setUnit3(mCursor.getString(12));
				setQTY11(mCursor.getDouble(13));
				setQTY12(mCursor.getDouble(14));
				setQTY13(mCursor.getDouble(15));
				setQTY21(mCursor.getDouble(16));
				setQTY22(mCursor.getDouble(17));
				setQTY23(mCursor.getDouble(18));
				setQTY31(mCursor.getDouble(19));
				setQTY32(mCursor.getDouble(20));
				setQTY33(mCursor.getDouble(21));
				setPriceUnit(mCursor.getString(22));
				// getString returning null marks a NULL column. In that case the field keeps its
				// previous value instead of being overwritten with 0.
				if (mCursor.getString(23) != null) {
					setUnitCost(mCursor.getDouble(23));
				}
				setNote(mCursor.getString(24));
				setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null) {
					setDiscRate(mCursor.getDouble(26));
				}
				if (mCursor.getString(27) != null) {
					setErrorID(mCursor.getInt(27));
				}
				if (mCursor.getString(28) != null) {
					setRqty1(mCursor.getDouble(28));
				}
				if (mCursor.getString(29) != null) {
					setRqty2(mCursor.getDouble(29));
				}
				if (mCursor.getString(30) != null) {
					setRqty3(mCursor.getDouble(30));
				}
				setSprice(mCursor.getDouble(31));
				setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null) {
					setPriceMark(mCursor.getInt(33));
				}
				setVersionNo(mCursor.getString(34));
				setRid(0);
			} else {
				setRid(-1);
			}

			mCursor.close();
			closedb(dbHelper);
		}
		return this;
	}

	/**
	 * Returns all the order details of this order in the default order.
	 */
	public List getOrderDetailByOrdersKey(DbAdapter dbHelper) {
		// mShowType 0 takes the default branch: OrderKind ascending, then ViewOrder descending.
		return getOrderDetailByOrdersKey(dbHelper, 0);
	}
	
	/**
	 * Returns all the order details of this order.
	 * @param dbHelper
	 * @param mShowType 1: OrderKind desc, ViewOrder desc; 2: ViewOrder desc;
	 *            3: OrderKind asc, ViewOrder asc; otherwise OrderKind asc, ViewOrder desc
	 */
	public List getOrderDetailByOrdersKey(DbAdapter dbHelper, int mShowType) {
		List<OrderDetaila> oList = new ArrayList<OrderDetaila>();

		SQLiteDatabase db = getdb(dbHelper);

		// Build the query for reading all order detail rows
		SQLiteQueryBuilder oQueryBuilder = new SQLiteQueryBuilder();

		// Table to query
		oQueryBuilder.setTables("OrderDetaila");

		// map of projection column and table column
		oQueryBuilder.setProjectionMap(columnMap);

		// Where conditions
		oQueryBuilder.appendWhere("TabletSerialNO=");
		oQueryBuilder.appendWhereEscapeString(String.valueOf(getTabletSerialNO()));
		oQueryBuilder.appendWhere(" and OrderID=" + getOrderID());
		oQueryBuilder.appendWhere(" and CompanyID=" + getCompanyID());

		// Cursor used to fetch the output
		String orderBy = "";
		if (mShowType == 1) {
			orderBy = "OrderKind desc,ViewOrder desc";
		} else if (mShowType == 2) {
			orderBy = "ViewOrder desc";
		} else if (mShowType == 3) {
			orderBy = "OrderKind asc,ViewOrder asc";
		} else {
			orderBy = "OrderKind asc,ViewOrder desc";
		}

		Cursor mCursor = oQueryBuilder.query(db, READ_ORDERDETAILA_PROJECTION,
				null, null, null, null, orderBy);

		// With no matching rows the list comes back empty, not null.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				// Each row becomes a new instance with every column, including the keys, taken
				// from the cursor; this object itself is not modified.
				OrderDetaila oOrderDetaila = new OrderDetaila();

				oOrderDetaila.setSerialID(mCursor.getInt(0));
				oOrderDetaila.setTabletSerialNO(mCursor.getString(1));
				oOrderDetaila.setOrderID(mCursor.getInt(2));
				oOrderDetaila.setViewOrder(mCursor.getInt(3));
				oOrderDetaila.setCompanyID(mCursor.getInt(4));
				oOrderDetaila.setOrderSEQ(mCursor.getInt(5));
				oOrderDetaila.setOrderKind(mCursor.getInt(6));
				oOrderDetaila.setPayKind(mCursor.getInt(7));
				oOrderDetaila.setDealKind(mCursor.getInt(8));
				oOrderDetaila.setItemID(mCursor.getInt(9));
				oOrderDetaila.setUnit1(mCursor.getString(10));
				oOrderDetaila.setUnit2(mCursor.getString(11));
				oOrderDetaila.setUnit3(mCursor.getString(12));
				oOrderDetaila.setQTY11(mCursor.getDouble(13));
				oOrderDetaila.setQTY12(mCursor.getDouble(14));
				oOrderDetaila.setQTY13(mCursor.getDouble(15));
				oOrderDetaila.setQTY21(mCursor.getDouble(16));
				oOrderDetaila.setQTY22(mCursor.getDouble(17));
				oOrderDetaila.setQTY23(mCursor.getDouble(18));
				oOrderDetaila.setQTY31(mCursor.getDouble(19));
				oOrderDetaila.setQTY32(mCursor.getDouble(20));
				oOrderDetaila.setQTY33(mCursor.getDouble(21));
				oOrderDetaila.setPriceUnit(mCursor.getString(22));
				// Nullable columns that are NULL are simply not set on the new instance.
				if (mCursor.getString(23) != null) {
					oOrderDetaila.setUnitCost(mCursor.getDouble(23));
				}
				oOrderDetaila.setNote(mCursor.getString(24));
				oOrderDetaila.setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null) {
					oOrderDetaila.setDiscRate(mCursor.getDouble(26));
				}
				if (mCursor.getString(27) != null) {
					oOrderDetaila.setErrorID(mCursor.getInt(27));
				}
				if (mCursor.getString(28) != null) {
					oOrderDetaila.setRqty1(mCursor.getDouble(28));
				}
				if (mCursor.getString(29) != null) {
					oOrderDetaila.setRqty2(mCursor.getDouble(29));
				}
				if (mCursor.getString(30) != null) {
					oOrderDetaila.setRqty3(mCursor.getDouble(30));
				}
				oOrderDetaila.setSprice(mCursor.getDouble(31));
				oOrderDetaila.setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null) {
					oOrderDetaila.setPriceMark(mCursor.getInt(33));
				}
				oOrderDetaila.setVersionNo(mCursor.getString(34));
				oOrderDetaila.setRid(0);

				oList.add(oOrderDetaila);

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		closedb(dbHelper);
		return oList;
	}
	
	/**
	 * Same as getOrderDetailByOrdersKey but limited to lines with OrderKind 1. mShowType 3 has no
	 * branch here, so it falls to the default ordering of OrderKind ascending, ViewOrder
	 * descending.
	 */
	public List getOrderDetailByOrdersKey1(DbAdapter dbHelper, int mShowType) {
		List<OrderDetaila> oList = new ArrayList<OrderDetaila>();

		SQLiteDatabase db = getdb(dbHelper);

		// Build the query for reading all order detail rows
		SQLiteQueryBuilder oQueryBuilder = new SQLiteQueryBuilder();

		// Table to query
		oQueryBuilder.setTables("OrderDetaila");

		// map of projection column and table column
		oQueryBuilder.setProjectionMap(columnMap);

		// Where conditions
		oQueryBuilder.appendWhere("TabletSerialNO=");
		oQueryBuilder.appendWhereEscapeString(String.valueOf(getTabletSerialNO()));
		oQueryBuilder.appendWhere(" and OrderID=" + getOrderID());
		oQueryBuilder.appendWhere(" and CompanyID=" + getCompanyID());
		oQueryBuilder.appendWhere(" and OrderKind=1");

		// Cursor used to fetch the output
		String orderBy = "";
		if (mShowType == 1) {
			orderBy = "OrderKind desc,ViewOrder desc";
		}  else if (mShowType == 2) {
			orderBy = "ViewOrder desc";
		}  else {
			orderBy = "OrderKind asc,ViewOrder desc";
		}
		Cursor mCursor = oQueryBuilder.query(db, READ_ORDERDETAILA_PROJECTION,
				null, null, null, null, orderBy);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				OrderDetaila oOrderDetaila = new OrderDetaila();

				oOrderDetaila.setSerialID(mCursor.getInt(0));
				oOrderDetaila.setTabletSerialNO(mCursor.getString(1));
				oOrderDetaila.setOrderID(mCursor.getInt(2));
				oOrderDetaila.setViewOrder(mCursor.getInt(3));
				oOrderDetaila.setCompanyID(mCursor.getInt(4));
				oOrderDetaila.setOrderSEQ(mCursor.getInt(5));
				oOrderDetaila.setOrderKind(mCursor.getInt(6));
				oOrderDetaila.setPayKind(mCursor.getInt(7));
				oOrderDetaila.setDealKind(mCursor.getInt(8));
				oOrderDetaila.setItemID(mCursor.getInt(9));
				oOrderDetaila.setUnit1(mCursor.getString(10));
				oOrderDetaila.setUnit2(mCursor.getString(11));
				oOrderDetaila.setUnit3(mCursor.getString(12));
				oOrderDetaila.setQTY11(mCursor.getDouble(13));
				oOrderDetaila.setQTY12(mCursor.getDouble(14));
				oOrderDetaila.setQTY13(mCursor.getDouble(15));
				oOrderDetaila.setQTY21(mCursor.getDouble(16));
				oOrderDetaila.setQTY22(mCursor.getDouble(17));
				oOrderDetaila.setQTY23(mCursor.getDouble(18));
				oOrderDetaila.setQTY31(mCursor.getDouble(19));
				oOrderDetaila.setQTY32(mCursor.getDouble(20));
				oOrderDetaila.setQTY33(mCursor.getDouble(21));
				oOrderDetaila.setPriceUnit(mCursor.getString(22));
				if (mCursor.getString(23) != null) {
					oOrderDetaila.setUnitCost(mCursor.getDouble(23));
				}
				oOrderDetaila.setNote(mCursor.getString(24));
				oOrderDetaila.setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null) {
					oOrderDetaila.setDiscRate(mCursor.getDouble(26));
				}
				if (mCursor.getString(27) != null) {
					oOrderDetaila.setErrorID(mCursor.getInt(27));
				}
				if (mCursor.getString(28) != null) {
					oOrderDetaila.setRqty1(mCursor.getDouble(28));
				}
				if (mCursor.getString(29) != null) {
					oOrderDetaila.setRqty2(mCursor.getDouble(29));
				}
				if (mCursor.getString(30) != null) {
					oOrderDetaila.setRqty3(mCursor.getDouble(30));
				}
				oOrderDetaila.setSprice(mCursor.getDouble(31));
				oOrderDetaila.setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null) {
					oOrderDetaila.setPriceMark(mCursor.getInt(33));
				}
				oOrderDetaila.setVersionNo(mCursor.getString(34));
				oOrderDetaila.setRid(0);

				oList.add(oOrderDetaila);

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		closedb(dbHelper);
		return oList;
	}

	/**
	 * Inserts this order detail; the new row id (-1 on failure) is stored
	 * via setRid.
	 */
	public OrderDetaila insertOrderDetail(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		ContentValues values = new ContentValues();
		// SerialID is not among the values. The row id returned by insert goes only to rid, and
		// this object's SerialID field stays as it was.
		values.put("TabletSerialNO", getTabletSerialNO());
		values.put("OrderID", getOrderID());
		values.put("ViewOrder", getViewOrder());
		values.put("CompanyID", getCompanyID());
		values.put("OrderSEQ", getOrderSEQ());
		values.put("OrderKind", getOrderKind());
		values.put("PayKind", getPayKind());
		values.put("DealKind", getDealKind());
		values.put("ItemID", getItemID());
		values.put("Unit1", getUnit1());
		values.put("Unit2", getUnit2());
		values.put("Unit3", getUnit3());
		values.put("QTY11", getQTY11());
		values.put("QTY12", getQTY12());
		values.put("QTY13", getQTY13());
		values.put("QTY21", getQTY21());
		values.put("QTY22", getQTY22());
		values.put("QTY23", getQTY23());
		values.put("QTY31", getQTY31());
		values.put("QTY32", getQTY32());
		values.put("QTY33", getQTY33());
		values.put("PriceUnit", getPriceUnit());
		// UnitCost, DiscRate and PriceMark accept null, since queryBySerialID sets them so, and a
		// null here is written as SQL NULL.
		values.put("UnitCost", getUnitCost());
		values.put("Note", getNote());
		values.put("ItemNO", getItemNO());
		values.put("DiscRate", getDiscRate());
		values.put("ErrorID", getErrorID());
		values.put("Rqty1", getRqty1());
		values.put("Rqty2", getRqty2());
		values.put("Rqty3", getRqty3());
		values.put("Sprice", getSprice());
		values.put("Sunit", getSunit());
		values.put("PriceMark", getPriceMark());
		values.put("VersionNo", getVersionNo());
		// SQLiteDatabase.insert returns the new row id or -1 on error, so rid < 0 signals a failed
		// insert.
		setRid(db.insert("OrderDetaila", null, values));

		closedb(dbHelper);

		return this;
	}

	/**
	 * Applies one downloaded record, given as a map from column names to string values, to the
	 * table. Returns true when rid ends non-negative.
	 */
	@Override
	public boolean processDownload(DbAdapter dbHelper, Map aMap,
			boolean deleteReplace) {

		// Flag is read here but consulted only when deleteReplace is false and a matching row
		// exists; the value "D" then deletes that row.
		String flag = (String) aMap.get("Flag");

		setTabletSerialNO((String) aMap.get("TabletSerialNO"));
		// Key fields go through Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException before any database work.
		setOrderID(Integer.parseInt((String) aMap
				.get("OrderID")));
		setCompanyID(Integer.parseInt((String) aMap
				.get("CompanyID")));
		setOrderSEQ(Integer.parseInt((String) aMap
				.get("OrderSEQ")));

		// Without deleteReplace, the existing row is looked up first. This sets rid to 0 or -1
		// and, on a hit, fills SerialID, which the later update or delete needs. The lookup must
		// come before the assignments below because it overwrites the same fields.
		if (!deleteReplace) // 不是reset
			getOrderDetailByKey(dbHelper);

		setViewOrder(Integer.parseInt((String) aMap
				.get("ViewOrder")));
		setOrderKind(Integer.parseInt((String) aMap
				.get("OrderKind")));
		setPayKind(Integer.parseInt((String) aMap
				.get("PayKind")));
		setDealKind(Integer.parseInt((String) aMap
				.get("DealKind")));
		setItemID(Integer.parseInt((String) aMap
				.get("ItemID")));
		setUnit1((String) aMap.get("Unit1"));
		setUnit2((String) aMap.get("Unit2"));
		setUnit3((String) aMap.get("Unit3"));
		setQTY11(Double.parseDouble((String) aMap
				.get("QTY11")));
		setQTY12(Double.parseDouble((String) aMap
				.get("QTY12")));
		setQTY13(Double.parseDouble((String) aMap
				.get("QTY13")));
		setQTY21(Double.parseDouble((String) aMap
				.get("QTY21")));
		setQTY22(Double.parseDouble((String) aMap
				.get("QTY22")));
		setQTY23(Double.parseDouble((String) aMap
				.get("QTY23")));
		setQTY31(Double.parseDouble((String) aMap
				.get("QTY31")));
		setQTY32(Double.parseDouble((String) aMap
				.get("QTY32")));
		setQTY33(Double.parseDouble((String) aMap
				.get("QTY33")));
		setPriceUnit((String) aMap.get("PriceUnit"));
		// Optional columns are assigned only when present in the map. An absent key keeps the
		// value just loaded from the database, or the object's prior value when no row was found.
		if (aMap.get("UnitCost") != null)
			setUnitCost(Double.parseDouble((String) aMap
					.get("UnitCost")));
		setNote((String) aMap.get("Note"));
		setItemNO((String) aMap.get("ItemNO"));
		if (aMap.get("DiscRate") != null)
			setDiscRate(Double.parseDouble((String) aMap
					.get("DiscRate")));
		if (aMap.get("ErrorID") != null)
			setErrorID(Integer.parseInt((String) aMap
					.get("ErrorID")));
		if (aMap.get("Rqty1") != null)
			setRqty1(Double.parseDouble((String) aMap
					.get("Rqty1")));
		if (aMap.get("Rqty2") != null)
			setRqty2(Double.parseDouble((String) aMap
					.get("Rqty2")));
		if (aMap.get("Rqty3") != null)
			setRqty3(Double.parseDouble((String) aMap
					.get("Rqty3")));
		setSprice(Double.parseDouble((String) aMap
				.get("Sprice")));
		setSunit((String) aMap.get("Sunit"));
		if (aMap.get("PriceMark") != null)
			setPriceMark(Integer.parseInt((String) aMap
					.get("PriceMark")));
		setVersionNo((String) aMap.get("VersionNo"));

		// The order of decisions is: deleteReplace forces an insert; otherwise a missing row (rid
		// -1) is inserted, a flag of "D" deletes by SerialID, and anything else updates by
		// SerialID. Example: deleteReplace false, row found and Flag "U" give an update that sets
		// rid to 1.
		if (deleteReplace)	//強迫做新增 
			insertOrderDetail(dbHelper);
		else
		if (getRid() < 0)	//查無資料才新增
			insertOrderDetail(dbHelper);
		else  
		if (flag.equals("D"))	//需要刪除資料
			doDelete(dbHelper);
		else
			updateOrderDetail(dbHelper);

		// rid now holds the outcome of whichever write ran. An insert gives -1 on failure; a
		// delete or update gives -1 when no row matched.
		if (getRid() < 0)
			return false;
		else
			return true;
	}

	/**
	 * Loads the row whose SerialID matches into this object, including its key columns. rid is 0
	 * on a hit and -1 otherwise.
	 */
	@Override
	public OrderDetaila queryBySerialID(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		// Build the query for reading the order detail row
		SQLiteQueryBuilder oQueryBuilder = new SQLiteQueryBuilder();

		// Table to query
		oQueryBuilder.setTables("OrderDetaila");

		// map of projection column and table column
		oQueryBuilder.setProjectionMap(columnMap);

		// Where conditions
		oQueryBuilder.appendWhere("SerialID=" + getSerialID());

		// Cursor used to fetch the output
		Cursor mCursor = oQueryBuilder.query(db, READ_ORDERDETAILA_PROJECTION,
				null, null, null, null, null);

		if (mCursor == null) {
			setRid(-1);
		} else {
			if (mCursor.moveToFirst()) {
				setSerialID(mCursor.getInt(0));
				setTabletSerialNO(mCursor.getString(1));
				setOrderID(mCursor.getInt(2));
				setViewOrder(mCursor.getInt(3));
				setCompanyID(mCursor.getInt(4));
				setOrderSEQ(mCursor.getInt(5));
				setOrderKind(mCursor.getInt(6));
				setPayKind(mCursor.getInt(7));
				setDealKind(mCursor.getInt(8));
				setItemID(mCursor.getInt(9));
				setUnit1(mCursor.getString(10));
				setUnit2(mCursor.getString(11));
				setUnit3(mCursor.getString(12));
				setQTY11(mCursor.getDouble(13));
				setQTY12(mCursor.getDouble(14));
				setQTY13(mCursor.getDouble(15));
				setQTY21(mCursor.getDouble(16));
				setQTY22(mCursor.getDouble(17));
				setQTY23(mCursor.getDouble(18));
				setQTY31(mCursor.getDouble(19));
				setQTY32(mCursor.getDouble(20));
				setQTY33(mCursor.getDouble(21));
				setPriceUnit(mCursor.getString(22));
				// Unlike getOrderDetailByKey, UnitCost, DiscRate and PriceMark are reset to null
				// when the column is NULL, so stale values from an earlier load do not survive.
				// ErrorID and the Rqty fields still keep their previous values.
				if (mCursor.getString(23) != null) {
					setUnitCost(mCursor.getDouble(23));
				} else {
					setUnitCost(null);
				}
				setNote(mCursor.getString(24));
				setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null) {
					setDiscRate(mCursor.getDouble(26));
				} else {
					setDiscRate(null);
				}
				if (mCursor.getString(27) != null) {
					setErrorID(mCursor.getInt(27));
				}
				if (mCursor.getString(28) != null) {
					setRqty1(mCursor.getDouble(28));
				}
				if (mCursor.getString(29) != null) {
					setRqty2(mCursor.getDouble(29));
				}
				if (mCursor.getString(30) != null) {
					setRqty3(mCursor.getDouble(30));
				}
				setSprice(mCursor.getDouble(31));
				setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null) {
					setPriceMark(mCursor.getInt(33));
				} else {
					setPriceMark(null);
				}
				setVersionNo(mCursor.getString(34));
				setRid(0);
			} else {
				setRid(-1);
			}

			mCursor.close();
			closedb(dbHelper);
		}
		return this;
	}

	/**
	 * Rewrites the row matched by SerialID with this object's fields. TabletSerialNO, OrderID and
	 * CompanyID are not among the values, so an update never moves a line to another order. rid
	 * becomes the number of updated rows, or -1 when none matched.
	 */
	public OrderDetaila updateOrderDetail(DbAdapter dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		String where = "SerialID=?";
		ContentValues values = new ContentValues();
		values.put("ViewOrder", getViewOrder());
		values.put("OrderSEQ", getOrderSEQ());
		values.put("OrderKind", getOrderKind());
		values.put("PayKind", getPayKind());
		values.put("DealKind", getDealKind());
		values.put("ItemID", getItemID());
		values.put("Unit1", getUnit1());
		values.put("Unit2", getUnit2());
		values.put("Unit3", getUnit3());
		values.put("QTY11", getQTY11());
		values.put("QTY12", getQTY12());
		values.put("QTY13", getQTY13());
		values.put("QTY21", getQTY21());
		values.put("QTY22", getQTY22());
		values.put("QTY23", getQTY23());
		values.put("QTY31", getQTY31());
		values.put("QTY32", getQTY32());
		values.put("QTY33", getQTY33());
		values.put("PriceUnit", getPriceUnit());
		values.put("UnitCost", getUnitCost());
		values.put("Note", getNote());
		values.put("ItemNO", getItemNO());
		values.put("DiscRate", getDiscRate());
		values.put("ErrorID", getErrorID());
		values.put("Rqty1", getRqty1());
		values.put("Rqty2", getRqty2());
		values.put("Rqty3", getRqty3());
		values.put("Sprice", getSprice());
		values.put("Sunit", getSunit());
		values.put("PriceMark", getPriceMark());
		values.put("VersionNo", getVersionNo());

		long flag = db.update("OrderDetaila", values, where,
				new String[] { String.valueOf(getSerialID()) });
		this.setRid(flag);

		if (flag == 0) {
			this.setRid(-1);
		}

		closedb(dbHelper);

		return this;
	}

	public String getUserNO() {
		return userNO;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

}
