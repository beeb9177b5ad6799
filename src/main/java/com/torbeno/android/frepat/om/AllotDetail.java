/*
 * Reads and writes rows of the AllotDetail table, the line items that hang off Allot header rows
 * through CompanyID, PdaId and AllotID. Single-row methods read and write this object's own fields
 * and report the outcome through setRid: a row id or affected count on success, -1 when nothing
 * matched. Per-user queries reach Allot by join or sub-select on CompanyID and UserNO, with an
 * optional UploadFlag filter. userNO, uploadFlag and the key fields must be set before those
 * calls, and userNoArgs supplies the bind values in the same order as the placeholders. Methods
 * open the database through getdb and release it with closedb.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.android.frepat.adapter.CheckRecord;
import com.torbeno.core.DbHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * 調撥明細資料
 */
public class AllotDetail extends BaseAllotDetail {
	
	/**
	 * Bound as the first placeholder in every UserNO filter; String.valueOf turns a null value
	 * into the text "null", which then becomes the value compared.
	 */
	private String userNO;
	/**
	 * When null, both the UploadFlag clause and its bind value are left out, so rows match
	 * whatever their flag. When set, for example to "N", it becomes the second placeholder.
	 */
	private String uploadFlag;
	
	/**
	 * Removes every detail row without any company, device or user filter; the Allot header rows
	 * are not touched.
	 */
	public void deleteAllAllot(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		
		db.execSQL("delete from AllotDetail");
		
		closedb(dbHelper);
	}
		
	/**
	 * ItemIDs are read before the delete because the rows can no longer be queried afterwards. The
	 * TreeSet keeps them sorted and distinct: lines for items 5, 3 and 5 give {3, 5}.
	 */
	public TreeSet deleteAllAllotDetailByUserNo(DbHelper dbHelper) {
		// 刪除前先取得將被刪除的項目(ItemID)，刪除後回傳
		TreeSet codes = new TreeSet();
		
		SQLiteDatabase db = getdb(dbHelper);
		
		// The sub-select picks AllotIDs from this company's headers for the user; detail rows then
		// match on AllotID alone, not on CompanyID or PdaId.
		String sqlCmd = "select ItemID from AllotDetail where AllotID in( select " 
				+ BaseAllot.COLUMN_NAME_ALLOTID + " from " + BaseAllot.TABLE_NAME + " where " + BaseAllot.COLUMN_NAME_COMPANYID + "=" + getCompanyID() + " and " 
				+ BaseAllot.COLUMN_NAME_USERNO + "=?" 
				+ (uploadFlag == null ? "" : (" and " + BaseAllot.COLUMN_NAME_UPLOADFLAG + "=?")) + ")";
		
		Cursor cursor = db.rawQuery(sqlCmd, userNoArgs());

		if (cursor != null && cursor.moveToFirst()) {

			do {
				codes.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}		
		
		cursor.close();
		
		// Uses the same WHERE clause as the select above, so the rows deleted are exactly those
		// whose ItemIDs were collected.
		sqlCmd = "delete from AllotDetail where AllotID in( select " 
				+ BaseAllot.COLUMN_NAME_ALLOTID + " from " + BaseAllot.TABLE_NAME + " where " + BaseAllot.COLUMN_NAME_COMPANYID + "=" + getCompanyID() + " and " 
				+ BaseAllot.COLUMN_NAME_USERNO + "=?" 
				+ (uploadFlag == null ? "" : (" and " + BaseAllot.COLUMN_NAME_UPLOADFLAG + "=?")) + ")";
	
		Log.d(TAG, sqlCmd);
		db.execSQL(sqlCmd, userNoArgs());
		
		closedb(dbHelper);
		return codes;
	}
	
	/**
	 * Deletes by SerialID only. rid ends as the number of rows removed, or -1 when none matched;
	 * for example, an absent SerialID 42 leaves rid at -1.
	 */
	public AllotDetail deleteAllotDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		
		String where = "SerialID=" + getSerialID();
		if (isDebug) {
		    Log.d(TAG, where);
		} // if
		int rowCount = db.delete("AllotDetail", where, null);
		
		// 刪除資料的影響筆數設定為rid
		setRid(rowCount);
		
		// 影響筆數為0設定為-1
		if (rowCount == 0) {
			setRid(-1); // 沒有刪除
		} // if
		
		closedb(dbHelper);

		return this;
	}

	/**
	 * Removes all lines of one allot, identified by the three-part header key.
	 */
	public void deleteAllotDetailByAllotKey(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		
		String sqlCmd = "delete from AllotDetail where CompanyID='" + getCompanyID() + "' and "
				+ "PdaId=" + getPdaId() + " and AllotID=" + getAllotID();
		
		Log.d(TAG, sqlCmd);
		db.execSQL(sqlCmd);
		
		closedb(dbHelper);
	}

	/**
	 * These overrides route the base class's generic delete, insert, update and key lookup to the
	 * AllotDetail methods of this class.
	 */
	@Override
	public AllotDetail doDelete(DbHelper dbHelper) {
		return deleteAllotDetail(dbHelper);
	}

	@Override
	public AllotDetail doInsert(DbHelper dbHelper) {
		return insertAllotDetail(dbHelper);
	}

	@Override
	public AllotDetail doUpdate(DbHelper dbHelper) {
		return updateAllotDetail(dbHelper);
	}
	
	@Override
	public AllotDetail findByKey(DbHelper dbHelper) {
		return getAllotDetailByKey(dbHelper);
	}

	/**
	 * Joins each line to its header on the three key columns and keeps this company's and user's
	 * allots, plus the upload flag when set. The newest SerialID comes first, and each row becomes
	 * a CancelRecord holding both line and header values.
	 */
	public List getAllotDetail(DbHelper dbHelper) {
		List adList = new ArrayList();
		
		SQLiteDatabase db = getdb(dbHelper);
		
		String sqlCmd = "select AllotDetail.*," 
				+ BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_ALLOTDATE + "," 
				+ BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_KIND + ","
				+ BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_UPLOADFLAG + "," 
				+ BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_WAREHOUSEID + " from " 
				+ "AllotDetail," + BaseAllot.TABLE_NAME
				+ " where AllotDetail.CompanyID=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_COMPANYID 
				+ " and AllotDetail.PdaId=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_PDAID 
				+ " and AllotDetail.AllotID=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_ALLOTID;
		
		sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_COMPANYID + "=" + getCompanyID();
		sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_USERNO + "=?";
		if (uploadFlag != null)
			sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_UPLOADFLAG + "=?";
		
		sqlCmd += " order by SerialID desc ";
		
		Log.d(TAG, "sql=" + sqlCmd);
		
		Cursor cursor = db.rawQuery(sqlCmd, userNoArgs());

		if (cursor != null && cursor.moveToFirst()) {

			do {
				CancelRecord cancelRecord = new CancelRecord();
				// Indexes 0 to 12 follow the column order of AllotDetail.*; 13 to 16 are the Allot
				// columns in select order: AllotDate, Kind, UploadFlag and WarehouseID. A change
				// to either order moves these positions.
				cancelRecord.setSerialID(cursor.getInt(0));
				cancelRecord.setCompanyID(cursor.getInt(1));
				cancelRecord.setPdaId(cursor.getInt(2));
				cancelRecord.setAllotID(cursor.getInt(3));
				cancelRecord.setAllotSeq(cursor.getInt(4));
				cancelRecord.setViewOrder(cursor.getInt(5));
				cancelRecord.setItemID(cursor.getInt(6));
				cancelRecord.setUnit1(cursor.getString(7));
				cancelRecord.setUnit2(cursor.getString(8));
				cancelRecord.setUnit3(cursor.getString(9));
				cancelRecord.setQty1(cursor.getDouble(10));
				cancelRecord.setQty2(cursor.getDouble(11));
				cancelRecord.setQty3(cursor.getDouble(12));
				// A null date string leaves AllotDate unset, and an unparseable one sets it to
				// null, so one bad row does not stop the loop.
				try {
					if (cursor.getString(13) != null) {
						// AllotDate is stored as TEXT, so sdf must match the stored format or the
						// catch above sets the date to null.
						cancelRecord.setAllotDate(sdf.parse(cursor.getString(13)));
					}
				} catch (ParseException e) {
					cancelRecord.setAllotDate((Date) null);
				}
				cancelRecord.setKind(cursor.getInt(14));
				cancelRecord.setUploadFlag(cursor.getString(15));
				cancelRecord.setWarehouseID(cursor.getInt(16));

				adList.add(cancelRecord);
			} while (cursor.moveToNext());
		}

		cursor.close();
		closedb(dbHelper);
		
		return adList; //回傳值
	}
	
	/**
	 * Returns the lines of one allot in descending ViewOrder, each as a new AllotDetail with rid
	 * 0; no matching rows gives an empty list.
	 */
	public List getAllotDetailByAllotKey(DbHelper dbHelper){
		List adList = new ArrayList();
		
		SQLiteDatabase db = getdb(dbHelper);
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("AllotDetail");
		// With a projection map set, SQLiteQueryBuilder accepts only column names that are keys of
		// projectionMap.
		qb.setProjectionMap(projectionMap);
		
		// appendWhere joins raw text with no separator, so the later calls must begin with " and
		// ".
		qb.appendWhere("CompanyID=" + getCompanyID());
		qb.appendWhere(" and PdaId=" + getPdaId());
		qb.appendWhere(" and AllotID=" + getAllotID());
		
		Cursor cursor = qb.query(db, READ_ALLOTDETAIL_PROJECTION, null, null, null, null, "ViewOrder desc");
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst(); // 一定要呼叫查詢結果集物件的moveToFirst()方法
			do {
				AllotDetail data2 = new AllotDetail();
				// Positions follow READ_ALLOTDETAIL_PROJECTION.
				data2.setSerialID(cursor.getInt(0));
				data2.setCompanyID(cursor.getInt(1));
				data2.setPdaId(cursor.getInt(2));
				data2.setAllotID(cursor.getInt(3));
				data2.setAllotSEQ(cursor.getInt(4));
				data2.setViewOrder(cursor.getInt(5));
				data2.setItemID(cursor.getInt(6));
				data2.setUnit1(cursor.getString(7));
				data2.setUnit2(cursor.getString(8));
				data2.setUnit3(cursor.getString(9));
				data2.setQTY1(cursor.getDouble(10));
				data2.setQTY2(cursor.getDouble(11));
				data2.setQTY3(cursor.getDouble(12));
				data2.setRid(0);
				
				adList.add(data2);
			} while(cursor.moveToNext());
		}
		
		cursor.close();
		closedb(dbHelper);
		
		return adList;
	}
	
	/**
	 * Fills this object from the row matching CompanyID, PdaId, AllotID and AllotSEQ, using only
	 * the first row if several match. rid is 0 when a row is found and -1 otherwise.
	 */
	public AllotDetail getAllotDetailByKey(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("AllotDetail");
		qb.setProjectionMap(projectionMap);

		qb.appendWhere("CompanyID=" + getCompanyID());
		qb.appendWhere(" and PdaId=" + getPdaId());
		qb.appendWhere(" and AllotID=" + getAllotID());
		qb.appendWhere(" and AllotSEQ=" + getAllotSEQ());

		Cursor cursor = qb.query(db, READ_ALLOTDETAIL_PROJECTION, null, null, null, null, null);

		if (cursor == null) {
			setRid(-1);
		} else if (!cursor.moveToFirst()) { // 一定要呼叫查詢結果集物件的moveToFirst()方法
			// 查詢無資料
			setRid(-1);
			cursor.close();
			closedb(dbHelper);
		} else {
			setSerialID(cursor.getInt(0));
			setCompanyID(cursor.getInt(1));
			setPdaId(cursor.getInt(2));
			setAllotID(cursor.getInt(3));
			setAllotSEQ(cursor.getInt(4));
			setViewOrder(cursor.getInt(5));
			setItemID(cursor.getInt(6));
			setUnit1(cursor.getString(7));
			setUnit2(cursor.getString(8));
			setUnit3(cursor.getString(9));
			setQTY1(cursor.getDouble(10));
			setQTY2(cursor.getDouble(11));
			setQTY3(cursor.getDouble(12));
			setRid(0);
			cursor.close();
			closedb(dbHelper);
		}

		return this;
	}

	/**
	 * Same as the key lookup, but matches on SerialID alone.
	 */
	public AllotDetail getAllotDetailBySerialID(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("AllotDetail");
		qb.setProjectionMap(projectionMap);
		
		qb.appendWhere("SerialID=" + getSerialID());
		
		Cursor cursor = qb.query(db, READ_ALLOTDETAIL_PROJECTION, null, null, null, null, null);
		
		if (cursor == null) {
			setRid(-1);
		} else if (!cursor.moveToFirst()) { // 一定要呼叫查詢結果集物件的moveToFirst()方法
			// 查詢無資料
			setRid(-1);
			cursor.close();
			closedb(dbHelper);
		} else {
			setSerialID(cursor.getInt(0));
			setCompanyID(cursor.getInt(1));
			setPdaId(cursor.getInt(2));
			setAllotID(cursor.getInt(3));
			setAllotSEQ(cursor.getInt(4));
			setViewOrder(cursor.getInt(5));
			setItemID(cursor.getInt(6));
			setUnit1(cursor.getString(7));
			setUnit2(cursor.getString(8));
			setUnit3(cursor.getString(9));
			setQTY1(cursor.getDouble(10));
			setQTY2(cursor.getDouble(11));
			setQTY3(cursor.getDouble(12));
			setRid(0);
			cursor.close();
			closedb(dbHelper);
		}
		
		return this;
	}

	/**
	 * Totals QTY1 to QTY3 for one ItemID across the user's allots, with one result row per Kind
	 * and unit triple. Each row is stored by position in a CheckRecord: Kind in serialId, the
	 * units in companyId, customerId and checkNo, and the three sums in amount, fee and tax.
	 */
	public List getAllotDetailSum(DbHelper dbHelper) {
		List details = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
				
		String sqlCmd = "select " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_KIND + ",Unit1,Unit2,Unit3"
				+ ",sum(QTY1),sum(QTY2),sum(QTY3)" 
				+ " from AllotDetail," + BaseAllot.TABLE_NAME
				+ " where AllotDetail.CompanyID=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_COMPANYID 
				+ " and AllotDetail.PdaId=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_PDAID 
				+ " and AllotDetail.AllotID=" + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_ALLOTID;
		
		sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_COMPANYID + "=" + getCompanyID();
        sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_USERNO + "=?";

        sqlCmd += " and ItemID=" + getItemID();
        // -1 turns the exclusion off. Any other value leaves that line out, so SerialID 7 totals
        // every other line of the item.
        if (getSerialID() != -1)
        	sqlCmd += " and AllotDetail.SerialID!=" + getSerialID();
        
        if (uploadFlag != null)
        	sqlCmd += " and " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_UPLOADFLAG + "=?";
        
		sqlCmd += " group by " + BaseAllot.TABLE_NAME + "." + BaseAllot.COLUMN_NAME_KIND + ",Unit1,Unit2,Unit3";
        
        Log.d(TAG, "sql=" + sqlCmd);
        
		// ItemID and SerialID are inlined as literals, so the only placeholders are UserNO and
		// then UploadFlag, which matches the order from userNoArgs.
		Cursor cursor = db.rawQuery(sqlCmd, userNoArgs());

		if (cursor != null && cursor.moveToFirst()) {

			do {
				CheckRecord checkRecord = new CheckRecord();		
				checkRecord.setSerialId(cursor.getInt(0));
				checkRecord.setCompanyId(cursor.getString(1));
				checkRecord.setCustomerId(cursor.getString(2));
				checkRecord.setCheckNo(cursor.getString(3));
				checkRecord.setAmount(cursor.getDouble(4));
				checkRecord.setFee(cursor.getDouble(5));
				checkRecord.setTax(cursor.getDouble(6));
				details.add(checkRecord);
			} while (cursor.moveToNext());
		}

		cursor.close();
		closedb(dbHelper);
		
		return details;
	}

	/**
	 * Runs the same sub-select as deleteAllAllotDetailByUserNo without deleting anything, and
	 * returns the distinct ItemIDs in sorted order.
	 */
	public TreeSet getItemIDByUserNo(DbHelper dbHelper) {
		// 回傳業務員調撥過的商品(ItemID)
		TreeSet itemIDs = new TreeSet();
		
		SQLiteDatabase db = getdb(dbHelper);
		
		String sqlCmd = "select ItemID from AllotDetail where AllotID in( select " 
				+ BaseAllot.COLUMN_NAME_ALLOTID + " from " + BaseAllot.TABLE_NAME + " where " + BaseAllot.COLUMN_NAME_COMPANYID + "=" + getCompanyID() + " and " 
				+ BaseAllot.COLUMN_NAME_USERNO + "=?"
				+ (uploadFlag == null ? "" : (" and " + BaseAllot.COLUMN_NAME_UPLOADFLAG + "=?"))
				+ ")";
		
		Cursor cursor = db.rawQuery(sqlCmd, userNoArgs());

		if (cursor != null && cursor.moveToFirst()) {

			do {
				itemIDs.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}		
		
		closedb(dbHelper);
		
		cursor.close();
		
		return itemIDs;
	}
	
	/**
	 * max() always yields one row. For an allot with no lines its value is NULL, which getInt
	 * reads as 0, so the result is 0.
	 */
	public int getMaxViewOrder(DbHelper dbHelper) {
		int maxViewOrder = 0;
		
		SQLiteDatabase db = getdb(dbHelper);
		
		String sqlCmd = "select max(ViewOrder) from AllotDetail" 
				+ " where CompanyID=" + getCompanyID()
				+ " and PdaId=" + getPdaId()
				+ " and AllotID=" + getAllotID();
		
		Log.d(TAG, sqlCmd);
		
		Cursor cursor = db.rawQuery(sqlCmd, null);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst(); // 一定要呼叫查詢結果集物件的moveToFirst()方法
			maxViewOrder = cursor.getInt(0);
			Log.d(TAG, "max ViewOrder=" + maxViewOrder);
		}
		
		cursor.close();
		closedb(dbHelper);
		
		return maxViewOrder;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public String getUserNO() {
		return userNO;
	}

	/**
	 * SerialID is left out so SQLite assigns it. rid receives the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public AllotDetail insertAllotDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		ContentValues values = new ContentValues();
		values.put("CompanyID", getCompanyID());
		values.put("PdaId", getPdaId());
		values.put("AllotID", getAllotID());
		values.put("AllotSEQ", getAllotSEQ());
		values.put("ViewOrder", getViewOrder());
		values.put("ItemID", getItemID());
		values.put("Unit1", getUnit1());
		values.put("Unit2", getUnit2());
		values.put("Unit3", getUnit3());
		values.put("QTY1", getQTY1());
		values.put("QTY2", getQTY2());
		values.put("QTY3", getQTY3());

		long rowId = db.insert("AllotDetail", null, values);

		setRid(rowId);
		
		closedb(dbHelper);

		return this;
	}

	@Override
	public AllotDetail queryBySerialID(DbHelper dbHelper) {
		return getAllotDetailBySerialID(dbHelper);
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	/**
	 * Matches by SerialID and rewrites AllotID and the line fields; CompanyID, PdaId and AllotSEQ
	 * stay as stored. rid becomes the affected count, or -1 when no row matched.
	 */
	public AllotDetail updateAllotDetail(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);

		ContentValues values = new ContentValues();
		values.put("AllotID", getAllotID());
		values.put("ViewOrder", getViewOrder());
		values.put("ItemID", getItemID());
		values.put("Unit1", getUnit1());
		values.put("Unit2", getUnit2());
		values.put("Unit3", getUnit3());
		values.put("QTY1", getQTY1());
		values.put("QTY2", getQTY2());
		values.put("QTY3", getQTY3());

		String where = "SerialID=?";
		String[] selectionArgs = new String[] { String.valueOf(getSerialID()) };

		long rowCount = db.update("AllotDetail", values, where, selectionArgs);
		
		setRid(rowCount);

		// 影響筆數為0設定為-1
		if (rowCount == 0) {
			setRid(-1); // 沒有更新
		} // if
		
		closedb(dbHelper);
		
		return this;
	}

	// 查詢參數：業務員編號，有設定上傳旗標時再加上上傳旗標
	private String[] userNoArgs() {
		// The array length must equal the number of ? in the caller's SQL: one when uploadFlag is
		// null, two otherwise. Callers add the UploadFlag clause under the same null test.
		if (uploadFlag == null) {
			return new String[] { String.valueOf(getUserNO()) };
		}
		return new String[] { String.valueOf(getUserNO()), uploadFlag };
	}
	
}
