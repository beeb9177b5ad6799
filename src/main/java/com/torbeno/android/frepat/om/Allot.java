/*
 * Maps rows of the SQLite Allot table onto this object and back. The read methods query with
 * READ_ALLOT_PROJECTION and copy its ten columns by position: 0 SerialID, 1 CompanyID, 2 PdaId, 3
 * AllotID, 4 UserNO, 5 AllotDate, 6 ViewOrder, 7 Kind, 8 UploadFlag, 9 WarehouseID. They report
 * the outcome through setRid, 0 for a hit and -1 for a miss. The write methods build ContentValues
 * from the current fields and store the insert id or the affected-row result in Rid. The methods
 * open the database with getdb and release it with closedb after the cursor is closed.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.android.frepat.adapter.ProjectRecord;
import com.torbeno.core.DbHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Allot extends BaseAllot {

	/**
	 * The five overrides route the base class's generic find, query, insert, update and delete
	 * calls to the Allot-specific methods below, each of which returns this with Rid set.
	 */
	@Override
	public Allot findByKey(DbHelper dbHelper) {
		return getAllotByKey(dbHelper);
	}

	@Override
	public Allot queryBySerialID(DbHelper dbHelper) {
		return getAllotBySerialID(dbHelper);
	}

	@Override
	public Allot doInsert(DbHelper dbHelper) {
		return insertAllot(dbHelper);
	}

	@Override
	public Allot doUpdate(DbHelper dbHelper) {
		return updateAllot(dbHelper);
	}

	@Override
	public Allot doDelete(DbHelper dbHelper) {
		return deleteAllot(dbHelper);
	}
	//--------------------------------------------------------------------------

	public boolean isNeedAdd(DbHelper dbHelper){
		//若有資料 , 且上傳註記 N , 則 false ; 否則 true , 需要新增
		boolean needAdd = false;
		// Looks for an unuploaded row (UploadFlag N) with the same CompanyID, PdaId, Kind,
		// AllotDate, WarehouseID and UploadFlag. AllotDate is formatted with the same sdf that
		// insertAllot uses, so the stored text matches.
		SQLiteDatabase db = this.getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Allot");
		qb.setProjectionMap(projectionMap);			

		//Where columns 
		//CompanyID, PdaID, Kind, AllotDate, WarehouseID, UploadFlag
		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and PdaId=" + this.getPdaId());
		qb.appendWhere(" and Kind=" + this.getKind());
		qb.appendWhere(" and AllotDate='" + this.sdf.format(this.getAllotDate()) + "'");
		qb.appendWhere(" and WarehouseID=" + this.getWarehouseID());
		qb.appendWhere(" and UploadFlag='" + UPLOADFLAG_N + "'");

		Cursor cursor = qb.query(db, READ_ALLOT_PROJECTION, null, null, null, null, null);

		if (cursor != null) {
			boolean rc = cursor.moveToFirst();
			// On a hit the found row is loaded into this object, including its SerialID, so the
			// caller can follow up with updateAllot, which matches on SerialID.
			if (rc) {
				setSerialID(cursor.getInt(0));
				setCompanyID(cursor.getInt(1));
				setPdaId(cursor.getInt(2));
				setAllotID(cursor.getInt(3));
				setUserNO(cursor.getString(4));
				//字串轉日期處理
				try{
					if(cursor.getString(5) != null){
						setAllotDate(sdf.parse(cursor.getString(5)));
					}
				} catch(ParseException e){
					setAllotDate(null);
				}
				setViewOrder(cursor.getInt(6));
				setKind(cursor.getInt(7));
				setUploadFlag(cursor.getString(8));
				setWarehouseID(cursor.getInt(9));
				setRid(0L);  //查詢成功
			} else {
				setRid(-1L);  //查詢失敗
			}
			//非常重要 , 關閉查詢指標
			cursor.close();      
			this.closedb(dbHelper);
			// A matching row gives rc true, so needAdd is false and the row should be updated. No
			// row gives true, so a new row is needed. A null cursor leaves needAdd at false.
			needAdd = !rc;
		}
		//是否需要新增 , true:是 ; false:否 (要更新)
		return needAdd;
	}

	public int getMaxViewOrder(DbHelper dbHelper){
		int maxViewOrder = 0;
		SQLiteDatabase db = this.getdb(dbHelper);
		// An aggregate query always returns one row, so getCount is 1 even when nothing matches.
		// The NULL maximum then reads as 0 through getInt, and a caller adding 1 starts numbering
		// at 1.
		String sql = "select max(ViewOrder) from Allot where CompanyID=" + this.getCompanyID()
				+ " and PdaId=" + this.getPdaId();

		Log.d(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxViewOrder = cursor.getInt(0);
			Log.d(TAG, "max ViewOrder=" + maxViewOrder);
		}
		cursor.close();      
		this.closedb(dbHelper);
		return maxViewOrder;
	}

	//刪除所有資料
	public void deleteAllAllot(DbHelper dbHelper){
		SQLiteDatabase db = this.getdb(dbHelper);
		//刪除所有資料
		db.execSQL("delete from " + "Allot");
		this.closedb(dbHelper);
		return;
	}

	//刪除所有UserNO資料
	public void deleteAllAllotByUserNo(DbHelper dbHelper){
		SQLiteDatabase db = this.getdb(dbHelper);		
		StringBuilder sql = new StringBuilder();
		//刪除所有UserNo資料
		sql.append("delete from ");
		//Allot Table
		sql.append("Allot").append(" where ");
		// CompanyID is written into the SQL text, while UserNO and UploadFlag are bound as
		// arguments in the same order as their placeholders. With a null UploadFlag the flag
		// condition is dropped, so rows of every flag for that user are deleted.
		sql.append("CompanyID").append("=").append(getCompanyID()).append(" and ");
		sql.append("UserNO").append("=?");
		Object[] bindArgs;
		if(getUploadFlag() != null){
			sql.append(" and ").append("UploadFlag").append("=?");
			bindArgs = new Object[] {getUserNO(), getUploadFlag()};
		} else {
			bindArgs = new Object[] {getUserNO()};
		}

		db.execSQL(sql.toString(), bindArgs);
		this.closedb(dbHelper);
		return;
	}

	//依使用者員編讀取資料 ; 依上傳註記 , 再依檢視順序排列
	public List getAllotByUserNO(DbHelper dbHelper){
		List allotList = new ArrayList();
		SQLiteDatabase db = this.getdb(dbHelper);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Allot");
		qb.setProjectionMap(projectionMap);			

		// UserNO is the first placeholder, so it must stay first in selectionArgs. An UploadFlag
		// argument can only follow it when the flag condition is appended.
		qb.appendWhere("UserNO=?");
		//公司代碼不為 0 時才加入條件
		if(getCompanyID() != 0){
			qb.appendWhere(" and CompanyID=" + getCompanyID());
		}		
		qb.appendWhere(" and PdaId=" + getPdaId());
		//若有上傳註記 , 加入查詢條件
		String[] selectionArgs;
		if(getUploadFlag() != null){
			qb.appendWhere(" and UploadFlag=?");
			selectionArgs = new String[] {String.valueOf(getUserNO()), getUploadFlag()};
		} else {
			selectionArgs = new String[] {String.valueOf(getUserNO())};
		}
		// Sorting by UploadFlag first groups rows of the same flag together. Within each group,
		// rows are ordered by ViewOrder.
		Cursor cursor = qb.query(db, READ_ALLOT_PROJECTION, null, selectionArgs,
				null, null, "UploadFlag asc, ViewOrder asc");  				

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do{
				// Each row becomes a new Allot, and this object's fields stay untouched. When no
				// row matches, the list comes back empty rather than null.
				Allot ph = new Allot();
				ph.setSerialID(cursor.getInt(0));
				ph.setCompanyID(cursor.getInt(1));
				ph.setPdaId(cursor.getInt(2));
				ph.setAllotID(cursor.getInt(3));
				ph.setUserNO(cursor.getString(4));
				//字串轉日期處理
				try{
					if(cursor.getString(5) != null){
						ph.setAllotDate(sdf.parse(cursor.getString(5)));
					}
				} catch(ParseException e){
					ph.setAllotDate(null);
				}
				ph.setViewOrder(cursor.getInt(6));
				ph.setKind(cursor.getInt(7));
				ph.setUploadFlag(cursor.getString(8));
				ph.setWarehouseID(cursor.getInt(9));
				ph.setRid(0L);  //查詢成功
				allotList.add(ph);        

			} while(cursor.moveToNext());
		}
		//非常重要 , 關閉查詢指標
		cursor.close();     
		this.closedb(dbHelper);
		return allotList;
	}

	//讀取指定資料
	public Allot getAllotByKey(DbHelper dbHelper){
		SQLiteDatabase db = this.getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Allot");
		qb.setProjectionMap(projectionMap);			

		//Where columns 
		//CompanyID, PdaID, AllotID
		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and PdaId=" + this.getPdaId());
		qb.appendWhere(" and AllotID=" + this.getAllotID());

		Cursor cursor = qb.query(db, READ_ALLOT_PROJECTION, null, null, null, null, null);

		if (cursor == null) {
			setRid(-1L);  //查詢失敗
		} else {
			// On a miss only Rid changes to -1. The other fields keep their previous values, so
			// callers must check Rid before trusting them.
			if (cursor.moveToFirst()) {
				setSerialID(cursor.getInt(0));
				setCompanyID(cursor.getInt(1));
				setPdaId(cursor.getInt(2));
				setAllotID(cursor.getInt(3));
				setUserNO(cursor.getString(4));
				//字串轉日期處理
				try{
					if(cursor.getString(5) != null){
						setAllotDate(sdf.parse(cursor.getString(5)));
					}
				} catch(ParseException e){
					setAllotDate(null);
				}				
				setViewOrder(cursor.getInt(6));
				setKind(cursor.getInt(7));
				setUploadFlag(cursor.getString(8));
				setWarehouseID(cursor.getInt(9));
				setRid(0L);  //查詢成功
			} else {
				setRid(-1L);  //查詢失敗  
			}
			//非常重要 , 關閉查詢指標
			cursor.close();     
			this.closedb(dbHelper);
		}
		return this;
	}

	//讀取指定資料
	public Allot getAllotBySerialID(DbHelper dbHelper){
		SQLiteDatabase db = this.getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Allot");
		qb.setProjectionMap(projectionMap);			

		//Where columns 
		//SerialID
		qb.appendWhere("SerialID=" + this.getSerialID());

		Cursor cursor = qb.query(db, READ_ALLOT_PROJECTION, null, null, null, null, null);

		if (cursor == null) {
			setRid(-1L);  //查詢失敗
		} else {
			if (cursor.moveToFirst()) {
				setSerialID(cursor.getInt(0));
				setCompanyID(cursor.getInt(1));
				setPdaId(cursor.getInt(2));
				setAllotID(cursor.getInt(3));
				setUserNO(cursor.getString(4));
				//字串轉日期處理
				try{
					if(cursor.getString(5) != null){
						setAllotDate(sdf.parse(cursor.getString(5)));
					}
				} catch(ParseException e){
					setAllotDate(null);
				}				
				setViewOrder(cursor.getInt(6));
				setKind(cursor.getInt(7));
				setUploadFlag(cursor.getString(8));
				setWarehouseID(cursor.getInt(9));
				setRid(0L);  //查詢成功
			} else {
				setRid(-1L);  //查詢失敗
			}
			//非常重要 , 關閉查詢指標
			cursor.close();     
			this.closedb(dbHelper);
		}
		return this;
	}

	//讀取指定資料 , 查詢失敗時回傳 null
	public ProjectRecord getAllotViewByKey(DbHelper dbHelper){
		// Null is returned only when the query yields no cursor. When no row matches, an empty
		// ProjectRecord is returned and Rid on this object is -1.
		ProjectRecord result = null;
		ProjectRecord allot = new ProjectRecord();
		SQLiteDatabase db = this.getdb(dbHelper);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("Allot");
		qb.setProjectionMap(projectionMap);			

		//Where columns 
		//CompanyID, PdaID, AllotID
		qb.appendWhere("CompanyID=" + this.getCompanyID());
		qb.appendWhere(" and PdaId=" + this.getPdaId());
		qb.appendWhere(" and AllotID=" + this.getAllotID());

		Cursor cursor = qb.query(db, READ_ALLOT_PROJECTION, null, null, null, null, null);

		if (cursor == null) {
			setRid(-1L);  //查詢失敗
		} else {
			if (cursor.moveToFirst()) {
				setSerialID(cursor.getInt(0));
				setCompanyID(cursor.getInt(1));
				setPdaId(cursor.getInt(2));
				setAllotID(cursor.getInt(3));
				setUserNO(cursor.getString(4));
				//字串轉日期處理
				try{
					if(cursor.getString(5) != null){
						setAllotDate(sdf.parse(cursor.getString(5)));
					}
				} catch(ParseException e){
					setAllotDate(null);
				}				
				setViewOrder(cursor.getInt(6));
				setKind(cursor.getInt(7));
				setUploadFlag(cursor.getString(8));
				setWarehouseID(cursor.getInt(9));
				setRid(0L);  //查詢成功
				//將 Allot 欄位寫入 ProjectRecord
				allot.setYear((int) this.getSerialID());
				allot.setYear(this.getCompanyID());
				allot.setMonth(this.getPdaId());
				allot.setDay(this.getAllotID());
				allot.setDate(this.getAllotDate());
				allot.setHour(this.getViewOrder());				
				allot.setSecond(this.getKind());
				allot.setName(this.getUploadFlag());
				allot.setMinute(this.getWarehouseID());
			} else {
				setRid(-1L);  //查詢失敗  
			}
			//非常重要 , 關閉查詢指標
			cursor.close();     
			this.closedb(dbHelper);
			result = allot;
		}
		return result;
	}

	public Allot insertAllot(DbHelper dbHelper) {
		SQLiteDatabase db = this.getdb(dbHelper);

		// SerialID is not supplied, so the database assigns it. db.insert returns that new row id,
		// or -1 on error, and that value becomes Rid.
		ContentValues values = new ContentValues();
		values.put("CompanyID", getCompanyID());
		values.put("PdaId", getPdaId());
		values.put("AllotID", getAllotID());		
		values.put("Kind", getKind());
		values.put("UserNO", getUserNO());		
		//AllotDate 可為 null
		if(this.getAllotDate() != null){
			values.put("AllotDate", sdf.format(getAllotDate()));
		}
		values.put("ViewOrder", getViewOrder());		
		values.put("UploadFlag", getUploadFlag());
		values.put("WarehouseID", getWarehouseID());
		//新增, 自動編號KEY值
		setRid(db.insert("Allot", null, values));
		this.closedb(dbHelper);
		
		return this;
	}

	public Allot updateAllot(DbHelper dbHelper) {
		SQLiteDatabase db = this.getdb(dbHelper);

		// The key columns CompanyID, PdaId and AllotID are never changed here; only the
		// descriptive columns are rewritten. A null AllotDate leaves the stored date as it was.
		ContentValues values = new ContentValues();
		values.put("Kind", getKind());
		values.put("UserNO", getUserNO());		
		//AllotDate 可為 null
		if(this.getAllotDate() != null){
			values.put("AllotDate", sdf.format(getAllotDate()));
		}		
		values.put("ViewOrder", getViewOrder());
		values.put("UploadFlag", getUploadFlag());	
		values.put("WarehouseID", getWarehouseID());
		//修改
		long rid_;
		rid_ = db.update("Allot",
				values,
				"SerialID=?",
				new String[] {String.valueOf(getSerialID())});
		//若更新失敗 , 則 Rid 寫入 -1
		if (rid_ == 0) {
			rid_ = -1;
		}
		setRid(rid_);
		this.closedb(dbHelper);

		return this;
	}

	public Allot deleteAllot(DbHelper dbHelper) {
		Allot localAllot = this;

		SQLiteDatabase db = this.getdb(dbHelper);		
		//刪除
		long rid_;
		//where
		String whr = "SerialID=" + localAllot.getSerialID();
		if (isDebug) {
			Log.d(TAG, whr);
		}
		rid_ = db.delete("Allot", whr, null);
		setRid(rid_);
		// db.delete returns the number of rows removed. Zero means no row had this SerialID, and
		// Rid becomes -1.
		if (rid_ == 0) {
			setRid(-1);  //刪除失敗
		}
		this.closedb(dbHelper);

		return this;
	}

}
