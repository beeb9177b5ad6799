/*
 * Stores and loads records that hold a check number, bank, account number, amount and due and cash
 * dates, each linked to an Orders row by OrdersSerialID. Fields set on an instance drive raw SQL
 * or query-builder calls. Single lookups fill this instance, and list queries build new OrderCheck
 * objects. setRid reports 0 on success, the row count for a delete or update, or -1 when nothing
 * matched.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.torbeno.core.DbHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderCheck extends BaseOrderCheck {
	
	/**
	 * Not written to the check table; it only fills UserNO in the Orders subquery of the bulk
	 * delete, where a null value becomes the text 'null'.
	 */
	private String userNO;

	public void deleteAllOrderCheckByUserNo(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// 刪除特定業務員的票據
		String sql = "delete from " + getTableName() 
				+ " where OrdersSerialID in( select SerialID from Orders where CompanyID=" + getCompanyID() +" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())) + ")";
		Log.d(TAG,sql);
		// execSQL gives no row count, so rid is left unchanged.
		db.execSQL(sql);
		closedb(dh);		
	}	

	public OrderCheck deleteByCheckNoIsNull(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// 刪除沒有票號的票據
		String where = "CheckNo is null or CheckNo=''";
		if (isDebug) { Log.d(TAG,where); }
		// The filter has no company, customer or order condition, so checks without a number are
		// removed across the whole table; both SQL NULL and the empty string count as missing. rid
		// is the number removed, or -1 when none were removed.
		int n = db.delete(getTableName(), where, null);
		this.setRid(n);
		if (n == 0) { this.setRid(-1); }
		closedb(dh);
		return this;         
	}
	
	// 根據找到的OrdersSerialID刪除OrderCheck
	public void deleteByOrdersSerialID(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Removes all checks of one order; rid is not touched.
		String sql = "delete from " + getTableName() + " where OrdersSerialID=" + getOrdersSerialID();
		Log.d(TAG,sql);
		db.execSQL(sql);
		closedb(dh);					
	}

	@Override
	public OrderCheck doDelete(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// 刪除特定主鍵的票據
		String where = "SerialID="  + getSerialID();
		if (isDebug) { Log.d(TAG,where); }
		// Same rid rule as the other deletes: one row removed gives 1, none gives -1.
		int n = db.delete(getTableName(), where, null);
		this.setRid(n);
		if (n == 0) { this.setRid(-1); }
		closedb(dh);
		return this;
	}


	@Override
	public OrderCheck doInsert(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		Log.d(TAG,"db isOpen="+db.isOpen());
		// prepareForInsert clears prior bindings, so a null due or cash date is inserted as SQL
		// NULL.
		DatabaseUtils.InsertHelper ih = dh.getInsertHelper(getTableName());	
		ih.prepareForInsert();			
		// 沒有checkid，所以從2開始
		ih.bind(2, this.getCompanyID());
		ih.bind(3, this.getCustomerID());
		ih.bind(4, this.getCheckNo());
		// duedate可以是NULL
		if (this.getDueDate() != null) {
			ih.bind(5, sdf.format(this.getDueDate()));
		}				
		// cashdate可以是NULL
		if (this.getCashDate() != null) {
			ih.bind(6, sdf.format(this.getCashDate()));
		}
		ih.bind(7, this.getAmount());
		ih.bind(8, this.getBank());
		ih.bind(9, this.getAccountNo());
		ih.bind(10, this.getOrdersSerialID());
		ih.bind(11, this.getNote());
		// Only a row id other than -1 sets rid to 0; on failure rid keeps its earlier value.
		if (ih.execute() != -1) { this.setRid(0L); }
		return this;
	}


	@Override
	public OrderCheck doUpdate(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// CheckNo, which is part of the findByKey lookup, is rewritten here, while CompanyID and
		// CustomerID are not; a null due or cash date is left out, so the stored date is kept.
		ContentValues value = new ContentValues();
		// 用"變數=新值"的方式來設定欄位
		value.put("CheckNo", this.getCheckNo());
		// duedate可以是NULL
		if (this.getDueDate() != null) {
			value.put("DueDate", sdf.format(this.getDueDate()));
		}
		if (this.getCashDate() != null) {
			value.put("CashDate", sdf.format(this.getCashDate()));
		}		
		value.put("Amount", this.getAmount());
		value.put("Bank", this.getBank());
		value.put("AccountNo", this.getAccountNo());
		value.put("OrdersSerialID", this.getOrdersSerialID());
		value.put("Note", this.getNote());		
		String where = "SerialID=?";
		String[] whereArgs = { String.valueOf(this.getSerialID()) };
		// 執行更新，取回更新的記錄筆數
		long n = db.update(getTableName(), value, where, whereArgs);
		// 設定回傳值
		this.setRid(n);
		if (n == 0) {this.setRid(-1);}
		closedb(dh);
		return this;
	}


	@Override
	public OrderCheck findByKey(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// 設定要查詢的表格名稱
		qb.setTables(getTableName());
		qb.setProjectionMap(projectionMap);
		// The lookup key is company, customer and check number; String.valueOf turns a null
		// CheckNo into the text 'null' before escaping, and only the first matching row is copied
		// in.
		qb.appendWhere("CompanyID=" + getCompanyID());
		qb.appendWhere(" and CustomerID=" + getCustomerID());
		qb.appendWhere(" and CheckNo=" + DatabaseUtils.sqlEscapeString(String.valueOf(getCheckNo())));
		// The index reads below follow the projection order, from SerialID at 0 to Note at 10.
		Cursor c = qb.query(db, READ_ORDERCHECK_PROJECTION, null, null, null, null, null);
		if (c == null) { 
			this.setRid(-1);
		} else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getLong(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setCheckNo(c.getString(3));
				// A date that fails to parse becomes null; a null column leaves the field
				// unchanged.
				try {
			   		if (c.getString(4) != null) {this.setDueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	this.setDueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {this.setCashDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	this.setCashDate(null);
	    	    }	
				this.setAmount(c.getDouble(6));
				this.setBank(c.getString(7));
				this.setAccountNo(c.getString(8));
				this.setOrdersSerialID(c.getLong(9));				
				this.setNote(c.getString(10));
				this.setRid(0L);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(dh);
		}
		return this;
	}
	
	
	public String getUserNO() {
		return userNO;
	}
	
	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}
	
	public List queryByOrdersSerialID(DbHelper dh) {
		List rows = new ArrayList();

		SQLiteDatabase db = getdb(dh);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// 設定要查詢的表格名稱
		qb.setTables(getTableName());
		qb.setProjectionMap(projectionMap);
		qb.appendWhere("OrdersSerialID=" + getOrdersSerialID());				
		// Rows are ordered by SerialID descending, so the highest SerialID is first in the list;
		// an empty result sets rid -1 on this instance.
		Cursor c = qb.query(db, READ_ORDERCHECK_PROJECTION, null, null, null, null, "SerialID desc ");
		if (c != null && c.moveToFirst()) {
			do {
				OrderCheck lbMT = new OrderCheck();
				
				lbMT.setSerialID(c.getLong(0));
				lbMT.setCompanyID(c.getInt(1));
				lbMT.setCustomerID(c.getInt(2));
				lbMT.setCheckNo(c.getString(3));
				try {
			   		if (c.getString(4) != null) {lbMT.setDueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	lbMT.setDueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {lbMT.setCashDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	lbMT.setCashDate(null);
	    	    }	
				lbMT.setAmount(c.getDouble(6));
				lbMT.setBank(c.getString(7));
				lbMT.setAccountNo(c.getString(8));
				lbMT.setOrdersSerialID(c.getLong(9));				
				lbMT.setNote(c.getString(10));

	            rows.add(lbMT);				
	        } while (c.moveToNext()); 
		} else {
			this.setRid(-1);
		}			
		c.close();
		closedb(dh);
		return rows;
	}

	@Override
	public OrderCheck queryBySerialID(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// 設定要查詢的表格名稱
		qb.setTables(getTableName());
		qb.setProjectionMap(projectionMap);
		// Keyed only on SerialID; on a hit every mapped field is overwritten and rid is set to 0,
		// and on a miss only rid changes to -1.
		qb.appendWhere("SerialID=" + getSerialID());
		Cursor c = qb.query(db, READ_ORDERCHECK_PROJECTION, null, null, null, null, null);
		if (c == null) { 
			this.setRid(-1);
		} else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getLong(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setCheckNo(c.getString(3));
				try {
			   		if (c.getString(4) != null) {this.setDueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	this.setDueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {this.setCashDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	this.setCashDate(null);
	    	    }	
				this.setAmount(c.getDouble(6));
				this.setBank(c.getString(7));
				this.setAccountNo(c.getString(8));
				this.setOrdersSerialID(c.getLong(9));				
				this.setNote(c.getString(10));
				this.setRid(0L);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(dh);
		}
		return this;
	}

	
}
