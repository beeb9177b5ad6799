/*
 * Reads and writes order lines in the SQLite table OrderDetail, and exposes the single-row
 * operations through the findByKey, doInsert, doUpdate and doDelete overrides. Each instance is
 * both the query criteria and the result holder: the caller sets key fields such as
 * TabletSerialNO, OrderID, CompanyID, OrderSEQ or SerialID, then calls a method that fills the
 * fields or returns a list of new instances. The single-row methods report the outcome in rid;
 * every method opens the database with getdb and releases it with closedb before returning. Cursor
 * columns are read by position, so indexes 0 to 35 must follow READ_ORDERDETAIL_PROJECTION.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * 訂單明細檔
 * 
 */
public class OrderDetail extends BaseOrderDetail{
	
	/**
	 * Not written to OrderDetail by this class; it only filters Orders.UserNO in the per-user
	 * deletes and in the sales history query.
	 */
	private String userNO;
	
	/**
	 * Set only by getProductSellHistory, from the joined Orders columns; the other loaders leave
	 * it null.
	 */
	private String customerNO;
	
	/**
	 * Raw SQL text placed unchanged inside "OrderKind in (...)", for example "1,3"; in the
	 * filtered list query, null means no kind filter.
	 */
	private String orderKindString;
	
	/**
	 * 跳脫 SQL 字串常值中的單引號
	 */
	private static String escape(String value) {
		// String.valueOf turns null into the text "null", so a null field compares against the
		// literal 'null'; doubling quotes keeps the value inside one SQL literal, e.g. O'Neil
		// becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 刪除所有訂單明細
	 * @param dbHelper
	 */
	public void deleteAllOrderDetail(DbHelper dbHelper) {
		// No WHERE clause, so every line of every company, user and tablet is removed.
		SQLiteDatabase db = getdb(dbHelper);
		String sql ="delete from OrderDetail";
		
		db.execSQL(sql);
		closedb(dbHelper);

	}

	/**
	 * 依員工代號 刪除所有訂單的明細檔
	 * @param dbHelper
	 */
	public void deleteAllOrderDetailByUserNo(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// The subquery picks the OrderIDs of this company's orders for userNO; lines are then
		// matched on OrderID alone.
		String sql = "delete from OrderDetail where OrderID in( select OrderID from Orders where " +
						"CompanyID="+getCompanyID() +
						" and UserNO='" + escape(getUserNO()) + "')";
		Log.d(TAG, sql);
		db.execSQL(sql);
		
		closedb(dbHelper);

	}

	/**
	 * 依員工代號 刪除本日以前所有訂單的明細檔
	 * @param dbHelper
	 */
	public void deleteAllOrderDetailByUserNoBeforeToday(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// The cutoff is the current date passed through StringUtils.truncate and formatted with
		// sdf; OrderDT is compared as text with strict less-than, so orders at or after the cutoff
		// keep their lines.
		String sql = "delete from OrderDetail where OrderID in( select OrderID from Orders where " +
				"CompanyID="+getCompanyID() +
				" and UserNO='" + escape(getUserNO()) + "' and OrderDT<'"+sdf.format(StringUtils.truncate(new Date(), 5))+"')";
		Log.d(TAG, sql);
		db.execSQL(sql);
		
		closedb(dbHelper);

	}

	
	/**
	 * 查詢所有的明細
	 * @param dbHelper
	 */
	public List getOrderDetailByOrdersKey(DbHelper dbHelper) {
		
		// sortType 0 takes the default order: OrderKind ascending, then ViewOrder descending.
		return getOrderDetailByOrdersKey(dbHelper, 0);
		
	}
	
	/**
	 * Same as getOrderDetailByOrdersKey(dbHelper, sortType), except that kinds come from
	 * orderKindString as a list instead of a single getOrderKind value; when orderKindString is
	 * null, lines of every kind are returned.
	 */
	public List getOrderDetailByOrdersKeyWithOrderKindString(DbHelper dbHelper,int sortType) {
		List result = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("OrderDetail");
		qb.setProjectionMap(columnMap);			
		// appendWhere adds no connector between pieces, so each later piece must start with " and
		// " to form one valid WHERE clause.
		qb.appendWhere("TabletSerialNO='"+escape(getTabletSerialNO()) + "'");
		qb.appendWhere(" and OrderID=" + getOrderID()+"");
		qb.appendWhere(" and CompanyID="+getCompanyID());
		// With orderKindString "1,3" this appends " and OrderKind in (1,3)".
		if (orderKindString != null  )
			qb.appendWhere(" and OrderKind in (" + orderKindString+")");
		String orderBy ="OrderKind asc,ViewOrder desc"; 
		// sortType 1 flips OrderKind to descending, 2 orders by ViewOrder only, 3 by ItemNO; any
		// other value, including 0, keeps the default.
		if(sortType ==1)
			orderBy ="OrderKind desc,ViewOrder desc";
		else if (sortType ==2 )
			orderBy ="ViewOrder desc"; 
		else if (sortType ==3 )
			orderBy ="ItemNO asc"; 		


		// All filtering is already in the appended WHERE, so selection, arguments, grouping and
		// having are passed as null.
		Cursor mCursor = qb.query(db, READ_ORDERDETAIL_PROJECTION,
				null, null, null, null, orderBy);

		// An empty result skips the loop and returns an empty list.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				OrderDetail bean = new OrderDetail();
				bean.setSerialID(mCursor.getInt(0));
				bean.setTabletSerialNO(mCursor.getString(1));
				bean.setOrderID(mCursor.getInt(2));
				bean.setViewOrder(mCursor.getInt(3));
				bean.setCompanyID(mCursor.getInt(4));
				bean.setOrderSEQ(mCursor.getInt(5));
				bean.setOrderKind(mCursor.getInt(6));
				bean.setPayKind(mCursor.getInt(7));
				bean.setDealKind(mCursor.getInt(8));
				bean.setItemID(mCursor.getInt(9));
				bean.setUnit1(mCursor.getString(10));
				bean.setUnit2(mCursor.getString(11));
				bean.setUnit3(mCursor.getString(12));
				bean.setQTY11(mCursor.getDouble(13));
				bean.setQTY12(mCursor.getDouble(14));
				bean.setQTY13(mCursor.getDouble(15));
				bean.setQTY21(mCursor.getDouble(16));
				bean.setQTY22(mCursor.getDouble(17));
				bean.setQTY23(mCursor.getDouble(18));
				bean.setQTY31(mCursor.getDouble(19));
				bean.setQTY32(mCursor.getDouble(20));
				bean.setQTY33(mCursor.getDouble(21));
				bean.setPriceUnit(mCursor.getString(22));
				// Nullable columns are checked through getString first, so a NULL leaves the
				// bean's default value instead of going through getDouble or getInt.
				if (mCursor.getString(23) != null)
					bean.setUnitCost(mCursor.getDouble(23));
				bean.setNote(mCursor.getString(24));
				bean.setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null)
					bean.setDiscRate(mCursor.getDouble(26));
				if (mCursor.getString(27) != null)
					bean.setErrorID(mCursor.getInt(27));
				if (mCursor.getString(28) != null)
					bean.setRqty1(mCursor.getDouble(28));
				if (mCursor.getString(29) != null)
					bean.setRqty2(mCursor.getDouble(29));
				if (mCursor.getString(30) != null)
					bean.setRqty3(mCursor.getDouble(30));
				bean.setSprice(mCursor.getDouble(31));
				bean.setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null)
					bean.setPriceMark(mCursor.getInt(33));				
				bean.setAmount(mCursor.getDouble(34));
				bean.setVersionNo(mCursor.getString(35));
				// rid 0 marks each returned bean as loaded from the database.
				bean.setRid(0);
				result.add(bean);

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		closedb(dbHelper);
		return result;
	}

	
	/**
	 * 依表頭 和 排序方式，查詢訂單明細
	 * @param dbHelper
	 * @param sortType 0/1 依類別排序，2 依序號排序，3 依品號排序
	 */
	public List getOrderDetailByOrdersKey(DbHelper dbHelper,int sortType) {

		// Filters by tablet serial, order id and company; a nonzero getOrderKind narrows to one
		// kind.
		List result = new ArrayList();

		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("OrderDetail");
		qb.setProjectionMap(columnMap);

		qb.appendWhere("TabletSerialNO='"+escape(getTabletSerialNO()) + "'");
		qb.appendWhere(" and OrderID=" + getOrderID());
		qb.appendWhere(" and CompanyID="+getCompanyID());
		// OrderKind 0 means no kind filter; OrderKind 2 appends " and OrderKind=2".
		if (getOrderKind() != 0)
			qb.appendWhere(" and OrderKind=" + getOrderKind());


		//設定預設排序資料
		String orderBy ="OrderKind asc,ViewOrder desc";
		// Example: sortType 2 sorts all kinds together by ViewOrder descending; unknown values
		// such as 5 fall back to the default.
		if(sortType ==1)
			orderBy ="OrderKind desc,ViewOrder desc";
		else if (sortType ==2 )
			orderBy ="ViewOrder desc";
		else if (sortType ==3 )
			orderBy ="ItemNO asc";


		Cursor mCursor = qb.query(db, READ_ORDERDETAIL_PROJECTION,
				null, null, null, null, orderBy);




		// The getCount check keeps moveToFirst and the do-while from running on an empty cursor.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			do {
				OrderDetail bean = new OrderDetail();
				bean.setSerialID(mCursor.getInt(0));
				bean.setTabletSerialNO(mCursor.getString(1));
				bean.setOrderID(mCursor.getInt(2));
				bean.setViewOrder(mCursor.getInt(3));
				bean.setCompanyID(mCursor.getInt(4));
				bean.setOrderSEQ(mCursor.getInt(5));
				bean.setOrderKind(mCursor.getInt(6));
				bean.setPayKind(mCursor.getInt(7));
				bean.setDealKind(mCursor.getInt(8));
				bean.setItemID(mCursor.getInt(9));
				bean.setUnit1(mCursor.getString(10));
				bean.setUnit2(mCursor.getString(11));
				bean.setUnit3(mCursor.getString(12));
				bean.setQTY11(mCursor.getDouble(13));
				bean.setQTY12(mCursor.getDouble(14));
				bean.setQTY13(mCursor.getDouble(15));
				bean.setQTY21(mCursor.getDouble(16));
				bean.setQTY22(mCursor.getDouble(17));
				bean.setQTY23(mCursor.getDouble(18));
				bean.setQTY31(mCursor.getDouble(19));
				bean.setQTY32(mCursor.getDouble(20));
				bean.setQTY33(mCursor.getDouble(21));
				bean.setPriceUnit(mCursor.getString(22));
				if (mCursor.getString(23) != null)
					bean.setUnitCost(mCursor.getDouble(23));
				bean.setNote(mCursor.getString(24));
				bean.setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null)
					bean.setDiscRate(mCursor.getDouble(26));
				if (mCursor.getString(27) != null)
					bean.setErrorID(mCursor.getInt(27));
				if (mCursor.getString(28) != null)
					bean.setRqty1(mCursor.getDouble(28));
				if (mCursor.getString(29) != null)
					bean.setRqty2(mCursor.getDouble(29));
				if (mCursor.getString(30) != null)
					bean.setRqty3(mCursor.getDouble(30));
				bean.setSprice(mCursor.getDouble(31));
				bean.setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null)
					bean.setPriceMark(mCursor.getInt(33));				
				bean.setAmount(mCursor.getDouble(34));
				bean.setVersionNo(mCursor.getString(35));
				// Each bean is a separate object; this instance's fields are not changed by the
				// list query.
				bean.setRid(0);
				result.add(bean);

			} while (mCursor.moveToNext());
		}

		mCursor.close();
		closedb(dbHelper);
		return result;
	}

	/**
	 * Loads into this instance the line matching tablet serial, order id, company and OrderSEQ;
	 * those four key fields are left as the caller set them.
	 */
	public OrderDetail getOrderDetailByKey(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("OrderDetail");
		qb.setProjectionMap(columnMap);			
		qb.appendWhere("TabletSerialNO='"+escape(getTabletSerialNO()) + "'");
		qb.appendWhere(" and OrderID=" + getOrderID()+"");
		qb.appendWhere(" and CompanyID="+getCompanyID());
		qb.appendWhere(" and OrderSEQ="+getOrderSEQ());

		
		Cursor mCursor = qb.query(db, READ_ORDERDETAIL_PROJECTION,
				null, null, null, null, null);

		// rid -1 signals that no line was loaded.
		if (mCursor == null) {
			setRid(-1);
		} else {
			// Only the first row is read when several match; with no row, moveToFirst is false and
			// rid becomes -1.
			if (mCursor.moveToFirst()) {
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
				if (mCursor.getString(23) != null)
					setUnitCost(mCursor.getDouble(23));
				setNote(mCursor.getString(24));
				setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null)
					setDiscRate(mCursor.getDouble(26));
				if (mCursor.getString(27) != null)
					setErrorID(mCursor.getInt(27));
				if (mCursor.getString(28) != null)
					setRqty1(mCursor.getDouble(28));
				if (mCursor.getString(29) != null)
					setRqty2(mCursor.getDouble(29));
				if (mCursor.getString(30) != null)
					setRqty3(mCursor.getDouble(30));
				setSprice(mCursor.getDouble(31));
				setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null)
					setPriceMark(mCursor.getInt(33));				
				setAmount(mCursor.getDouble(34));
				setVersionNo(mCursor.getString(35));

				// rid 0 tells callers the fields now hold the stored row.
				setRid(0);
			} else
				setRid(-1);
			mCursor.close();
			closedb(dbHelper);
		}

		return this;
	}

	/**
	 * Writes every field except SerialID as a new row; the new row id is stored in rid and not
	 * copied into SerialID.
	 */
	public OrderDetail insertOrderDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		ContentValues cv = new ContentValues();
		cv.put("TabletSerialNO", getTabletSerialNO());
		cv.put("OrderID", getOrderID());
		cv.put("ViewOrder", getViewOrder());
		cv.put("CompanyID", getCompanyID());
		cv.put("OrderSEQ", getOrderSEQ());

		cv.put("OrderKind", getOrderKind());
		cv.put("PayKind", getPayKind());
		cv.put("DealKind", getDealKind());
		cv.put("ItemID", getItemID());
		cv.put("Unit1", getUnit1());
		cv.put("Unit2", getUnit2());
		cv.put("Unit3", getUnit3());
		cv.put("QTY11", getQTY11());
		cv.put("QTY12", getQTY12());
		cv.put("QTY13", getQTY13());
		cv.put("QTY21", getQTY21());
		cv.put("QTY22", getQTY22());
		cv.put("QTY23", getQTY23());
		cv.put("QTY31", getQTY31());
		cv.put("QTY32", getQTY32());
		cv.put("QTY33", getQTY33());
		cv.put("PriceUnit", getPriceUnit());
		cv.put("UnitCost", getUnitCost());
		
		cv.put("Note", getNote());
		cv.put("ItemNO", getItemNO());
		cv.put("DiscRate", getDiscRate());
		cv.put("ErrorID", getErrorID());
		cv.put("Rqty1", getRqty1());
		cv.put("Rqty2", getRqty2());
		cv.put("Rqty3", getRqty3());
		cv.put("Sprice", getSprice());
		cv.put("Sunit", getSunit());
		cv.put("PriceMark", getPriceMark());		
		cv.put("Amount", getAmount());
		cv.put("VersionNo", getVersionNo());


		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so rid follows the same
		// convention as the loaders.
		setRid(db.insert("OrderDetail", null, cv));
		closedb(dbHelper);
		return this;
	}

	@Override
	public OrderDetail queryBySerialID(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);


		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("OrderDetail");
		qb.setProjectionMap(columnMap);	
		qb.appendWhere("SerialID=" + getSerialID());

		Cursor mCursor = qb.query(db, READ_ORDERDETAIL_PROJECTION,
				null, null, null, null, null);
		// rid is -1 when no row has this SerialID and 0 when one was loaded.
		if(mCursor == null){
			setRid(-1);
		}else{
			if(mCursor.moveToFirst()){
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
				if (mCursor.getString(23) != null)
					setUnitCost(mCursor.getDouble(23));
				setNote(mCursor.getString(24));
				setItemNO(mCursor.getString(25));
				if (mCursor.getString(26) != null)
					setDiscRate(mCursor.getDouble(26));
				if (mCursor.getString(27) != null)
					setErrorID(mCursor.getInt(27));
				if (mCursor.getString(28) != null)
					setRqty1(mCursor.getDouble(28));
				if (mCursor.getString(29) != null)
					setRqty2(mCursor.getDouble(29));
				if (mCursor.getString(30) != null)
					setRqty3(mCursor.getDouble(30));
				setSprice(mCursor.getDouble(31));
				setSunit(mCursor.getString(32));
				if (mCursor.getString(33) != null)
					setPriceMark(mCursor.getInt(33));				
				setAmount(mCursor.getDouble(34));
				setVersionNo(mCursor.getString(35));
				setRid(0);
			}else{
				setRid(-1);
			}
			mCursor.close();
			closedb(dbHelper);
		}
		return this;
	}

	/**
	 * Overwrites the row with this SerialID; TabletSerialNO, OrderID and CompanyID are not in the
	 * values, so an update never moves a line to another order.
	 */
	public OrderDetail updateOrderDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		ContentValues cv = new ContentValues();
		cv.put("ViewOrder", getViewOrder());
		cv.put("OrderSEQ", getOrderSEQ());

		cv.put("OrderKind", getOrderKind());
		cv.put("PayKind", getPayKind());
		cv.put("DealKind", getDealKind());
		cv.put("ItemID", getItemID());
		cv.put("Unit1", getUnit1());
		cv.put("Unit2", getUnit2());
		cv.put("Unit3", getUnit3());
		cv.put("QTY11", getQTY11());
		cv.put("QTY12", getQTY12());
		cv.put("QTY13", getQTY13());
		cv.put("QTY21", getQTY21());
		cv.put("QTY22", getQTY22());
		cv.put("QTY23", getQTY23());
		cv.put("QTY31", getQTY31());
		cv.put("QTY32", getQTY32());
		cv.put("QTY33", getQTY33());
		cv.put("PriceUnit", getPriceUnit());
		cv.put("UnitCost", getUnitCost());
		
		cv.put("Note", getNote());
		cv.put("ItemNO", getItemNO());
		cv.put("DiscRate", getDiscRate());
		cv.put("ErrorID", getErrorID());
		cv.put("Rqty1", getRqty1());
		cv.put("Rqty2", getRqty2());
		cv.put("Rqty3", getRqty3());
		cv.put("Sprice", getSprice());
		cv.put("Sunit", getSunit());
		cv.put("PriceMark", getPriceMark());		
		cv.put("Amount", getAmount());
		cv.put("VersionNo", getVersionNo());

		// SerialID goes in as a bound argument, converted to text by the empty-string
		// concatenation.
		long r = db.update("OrderDetail", cv, "SerialID=?", new String[]{"" + getSerialID()});
		// rid holds the number of rows changed; zero becomes -1, so 1 means success and -1 means
		// no row had this SerialID.
		setRid(r);
		if (r == 0)
			setRid(-1);
		closedb(dbHelper);
		return this;
	}



	/**
	 * Deletes the single line with this SerialID; rid is the deleted count, or -1 when nothing
	 * matched.
	 */
	public OrderDetail deleteOrderDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String wc = "SerialID="+getSerialID();
		
		if(isDebug)
			Log.d(TAG, wc);
		
		int r = db.delete("OrderDetail", wc, null);
		setRid(r);
		if (r == 0)
			setRid(-1);
		closedb(dbHelper);
		return this;
	}

	/**
	 * 查詢所有產品明細，成交歷史
	 * @param dbHelper
	 */
	public List getProductSellHistory(DbHelper dbHelper) {
		List result = new ArrayList();

		SQLiteDatabase db = getdb(dbHelper);

		// The join uses all three key columns; QTY11>0 drops lines with zero, negative or NULL
		// quantity. select * returns the OrderDetail columns first and then the Orders columns.
		String query = "select * from OrderDetail,Orders where OrderDetail.TabletSerialNO=Orders.TabletSerialNO and OrderDetail.OrderID=Orders.OrderID and OrderDetail.CompanyID=Orders.CompanyID and ItemID="+getItemID()+" and QTY11>0  and Orders.UserNO='" +escape(getUserNO())+"' and Orders.CompanyID="+getCompanyID()+" order by OrderDT asc ,CustomerNO asc ";
		Log.d(TAG, query);

		Cursor cur = db.rawQuery(query, null);

		if (cur != null && cur.moveToFirst()) {
			OrderDetail bean = null;
			do {

				bean = new OrderDetail();
				// Positions 0 to 35 assume the physical column order of OrderDetail matches the
				// projection order used by the other loaders.
				bean.setSerialID(cur.getInt(0));
				bean.setTabletSerialNO(cur.getString(1));
				bean.setOrderID(cur.getInt(2));
				bean.setViewOrder(cur.getInt(3));
				bean.setCompanyID(cur.getInt(4));
				bean.setOrderSEQ(cur.getInt(5));
				bean.setOrderKind(cur.getInt(6));
				bean.setPayKind(cur.getInt(7));
				bean.setDealKind(cur.getInt(8));
				bean.setItemID(cur.getInt(9));
				bean.setUnit1(cur.getString(10));
				bean.setUnit2(cur.getString(11));
				bean.setUnit3(cur.getString(12));
				bean.setQTY11(cur.getDouble(13));
				bean.setQTY12(cur.getDouble(14));
				bean.setQTY13(cur.getDouble(15));
				bean.setQTY21(cur.getDouble(16));
				bean.setQTY22(cur.getDouble(17));
				bean.setQTY23(cur.getDouble(18));
				bean.setQTY31(cur.getDouble(19));
				bean.setQTY32(cur.getDouble(20));
				bean.setQTY33(cur.getDouble(21));
				bean.setPriceUnit(cur.getString(22));
				if (cur.getString(23) != null)
					bean.setUnitCost(cur.getDouble(23));
				bean.setNote(cur.getString(24));
				bean.setItemNO(cur.getString(25));
				if (cur.getString(26) != null)
					bean.setDiscRate(cur.getDouble(26));
				if (cur.getString(27) != null)
					bean.setErrorID(cur.getInt(27));
				if (cur.getString(28) != null)
					bean.setRqty1(cur.getDouble(28));
				if (cur.getString(29) != null)
					bean.setRqty2(cur.getDouble(29));
				if (cur.getString(30) != null)
					bean.setRqty3(cur.getDouble(30));
				bean.setSprice(cur.getDouble(31));
				bean.setSunit(cur.getString(32));
				if (cur.getString(33) != null)
					bean.setPriceMark(cur.getInt(33));				
				bean.setAmount(cur.getDouble(34));
				bean.setVersionNo(cur.getString(35));
				
				// Column 52 of the joined row is read as CustomerNO, so adding or reordering
				// columns in either table shifts this position.
				bean.setCustomerNO(cur.getString(52));
				bean.setRid(0);
				result.add(bean);
			} while (cur.moveToNext());
		}
		cur.close();
		closedb(dbHelper);
		return result;
	}
	
	/**
	 * 查詢最後的ViewOrder
	 * @return max(ViewOrder)
	 */
	public int getMaxViewOrder(DbHelper dbHelper) {
		// Returns the largest ViewOrder among this order's lines, starting at 0 when no row is
		// read.
		int maxViewOrder=0;
		SQLiteDatabase db=getdb(dbHelper);
		String query = "select max(ViewOrder) from OrderDetail where " +
						"TabletSerialNO='"+escape(getTabletSerialNO()) + "'" +
						" and OrderID=" + getOrderID() +
						" and CompanyID="+getCompanyID();
		
		
		Log.d(TAG, query);

		Cursor cur = db.rawQuery(query, null);
		// max() over no lines still yields one row holding NULL, so this guard does not catch an
		// order without lines; the result then depends on how getInt reads NULL.
		if (cur != null && cur.getCount()>0) {
			cur.moveToFirst();
			maxViewOrder=cur.getInt(0);
			Log.d(TAG, "max ViewOrder="+maxViewOrder);
		}
		cur.close();
		closedb(dbHelper);
		
		return 	maxViewOrder;	
	}

	public String getUserNO() {
		return userNO;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public String getCustomerNO() {
		return customerNO;
	}

	public void setCustomerNO(String customerNO) {
		this.customerNO = customerNO;
	}

	@Override
	public OrderDetail findByKey(DbHelper dbHelper) {
		return getOrderDetailByKey(dbHelper);
	}

	@Override
	public OrderDetail doDelete(DbHelper dbHelper) {
		return deleteOrderDetail(dbHelper);
	}

	@Override
	public OrderDetail doInsert(DbHelper dbHelper) {
		return insertOrderDetail(dbHelper);
	}

	@Override
	public OrderDetail doUpdate(DbHelper dbHelper) {
		return updateOrderDetail(dbHelper);
	}

	/**
	 * 刪除數量為空或為零的明細
	 * @param dbHelper
	 */
	public OrderDetail deleteByQTY11IsNull(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		String wc="QTY11 is null or QTY11=0";
		
		if(isDebug)
			Log.d(TAG, wc);
		
		int r = db.delete(getTableName(), wc, null);
		setRid(r);
		if (r == 0)
			setRid(-1);
		closedb(dbHelper);
		return this;

	}

	/**
	 * 刪除訂單行商品
	 * @param dbHelper
	 */
	public TreeSet deleteOrderDetailByOrdersKey(DbHelper dbHelper) {
		// TreeSet keeps the ItemIDs sorted and without duplicates: lines with ItemIDs 7, 3, 7 give
		// {3, 7}.
		TreeSet ts = new TreeSet();
		SQLiteDatabase db = getdb(dbHelper);
		
		
		// The select must run before the delete, and both use the same conditions, so the returned
		// set names exactly the items whose lines are removed.
		String sql="select ItemID from OrderDetail where " +
		"TabletSerialNO='"+escape(getTabletSerialNO()) + "'" +
		" and OrderID=" + getOrderID() +
		" and OrderKind="+getOrderKind()+
		" and CompanyID="+getCompanyID();
		
		Log.d(TAG, "query=" + sql);
		Cursor c = db.rawQuery(sql, null);

		if (c != null && c.moveToFirst()) {
		
			do {
				ts.add(c.getInt(0));
				
			} while (c.moveToNext());
		}
		Log.d(TAG, "ItemID list="+ts);
		
		
		String wc = "TabletSerialNO='"+escape(getTabletSerialNO()) + "'" +
					" and OrderID=" +getOrderID() +
					" and OrderKind="+getOrderKind()+ 
					" and CompanyID="+getCompanyID();
		sql="delete from OrderDetail where " + wc;
		Log.d(TAG, sql);
		// execSQL reports no row count, so callers learn what was removed only through the
		// returned set.
		db.execSQL(sql);
		c.close();
		closedb(dbHelper);
		return ts;
	}

	/**
	 * 刪除訂單行商品
	 * @param dbHelper
	 */
	public TreeSet deleteOrderDetailByOrdersKeyWithOrderKindString(DbHelper dbHelper) {
		// Same as deleteOrderDetailByOrdersKey, but the kind filter comes from orderKindString as
		// a list.
		TreeSet ts = new TreeSet();
		SQLiteDatabase db = getdb(dbHelper);
		
		String sql="select ItemID from OrderDetail where " +
		"TabletSerialNO='"+escape(getTabletSerialNO()) + "'" +
		" and OrderID=" + getOrderID() +
		" and OrderKind in ("+getOrderKindString()+")"+
		" and CompanyID="+getCompanyID();
		
		Log.d(TAG, "query=" + sql);
		Cursor c = db.rawQuery(sql, null);

		if (c != null && c.moveToFirst()) {
		
			do {
				ts.add(c.getInt(0));
				
			} while (c.moveToNext());
		}
		Log.d(TAG, "ItemID list="+ts);
		
		
		String wc = "TabletSerialNO='"+escape(getTabletSerialNO()) + "'" +
					" and OrderID=" +getOrderID() +
					" and OrderKind in ("+getOrderKindString()+")"+
					" and CompanyID="+getCompanyID();
		sql="delete from OrderDetail where " + wc;
		Log.d(TAG, sql);
		db.execSQL(sql);
		c.close();
		closedb(dbHelper);
		return ts;
	}
	
	
	/**
	 * 刪除數量為零或無單價的訂單行商品
	 * @param dbHelper
	 */
	public void deleteOrderDetailWithVoidData(DbHelper dbHelper) {
	
		SQLiteDatabase db = getdb(dbHelper);		
		// Removes lines whose QTY11 is exactly 0 or whose UnitCost is NULL. A line with a NULL
		// QTY11 and a non-null UnitCost is kept, because NULL=0 is not true in SQL. The filter
		// uses the order key and the kind list.
		String sql="delete from OrderDetail where " +
				"TabletSerialNO=?" +
				" and OrderID=" + getOrderID() +
				" and OrderKind in ("+getOrderKindString()+")"+
				" and CompanyID=?"+
				" and (QTY11=0  or UnitCost is null)";
			Log.d(TAG, sql);
			// The two bind values fill the ? placeholders in order: tablet serial first, then
			// company id.
			db.execSQL(sql, new Object[]{getTabletSerialNO(), getCompanyID()});
			closedb(dbHelper);
		
	}

	/**
	 * Callers must supply a comma-separated list of integers such as "1,3", because the value is
	 * placed unchanged inside SQL.
	 */
	public String getOrderKindString() {
		return orderKindString;
	}

	public void setOrderKindString(String orderKindString) {
		this.orderKindString = orderKindString;
	}
	
	
}
