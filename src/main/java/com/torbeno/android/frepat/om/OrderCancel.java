/*
 * Reads and writes cancel records in a SQLite table, each linked to a row in Orders through
 * OrdersSerialID. Callers fill fields on an instance and then call a method that builds SQL from
 * those fields. Single-row lookups copy the first matching row back into the same instance, while
 * list queries return new OrderCancel objects. Results are reported through setRid: 0 after a
 * successful insert or lookup, the affected row count after a delete or update, and -1 when
 * nothing matched.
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

public class OrderCancel extends BaseOrderCancel {
	
	/**
	 * Not written to the cancel table by insert or update; it only supplies UserNO to the Orders
	 * subquery in the bulk delete and the uploaded-records query.
	 */
	private String userNO;

	/**
	 * Removes every cancel record whose OrdersSerialID matches a SerialID in Orders for this
	 * company and user. A null userNO becomes the text 'null' after String.valueOf, so it matches
	 * that literal, not SQL NULL.
	 */
	public void deleteAllOrderCancelByUserNo(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// 刪除特定業務員的作廢
		String sql = "delete from " + getTableName() 
				+ " where OrdersSerialID in( select SerialID from Orders where CompanyID=" + getCompanyID() +" and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())) + ")";
		Log.d(TAG,sql);
		// execSQL returns no count, so unlike doDelete this leaves rid untouched.
		db.execSQL(sql);
		closedb(dh);		
	}
	
	// 根據找到的OrdersSerialID刪除OrderCancel
	public void deleteByOrdersSerialID(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Removes every cancel row linked to one order, whatever its company or customer; rid is
		// not updated.
		String sql = "delete from " + getTableName() + " where OrdersSerialID=" + getOrdersSerialID();
		Log.d(TAG,sql);
		db.execSQL(sql);
		closedb(dh);					
	}


	@Override
	public OrderCancel doDelete(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// 刪除特定主鍵的作廢單
		String where = "SerialID="  + getSerialID();
		if (isDebug) { Log.d(TAG,where); }
		// db.delete returns the number of rows removed, so one matching row gives rid 1; a miss
		// gives 0, which is rewritten to -1 so callers can test rid below zero.
		int n = db.delete(getTableName(), where, null);
		this.setRid(n);
		if (n == 0) { this.setRid(-1);}
		closedb(dh);
		return this;
	}


	@Override
	public OrderCancel doInsert(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		Log.d(TAG,"db isOpen="+db.isOpen());
		// prepareForInsert clears earlier bindings, so any column not bound below, including a
		// date that is null, is inserted as SQL NULL.
		DatabaseUtils.InsertHelper ih = dh.getInsertHelper(getTableName());	
		ih.prepareForInsert();			
		// 沒有ID，所以從2開始
		ih.bind(2, this.getCompanyID());
		ih.bind(3, this.getCustomerID());
		ih.bind(4, this.getCancelNo());
		// IssueDate可以是NULL
		if (this.getIssueDate() != null) {
			ih.bind(5, sdf.format(this.getIssueDate()));
		}				
		// SettleDate可以是NULL
		if (this.getSettleDate() != null) {
			ih.bind(6, sdf.format(this.getSettleDate()));
		}				
		ih.bind(7, this.getReceiveAmount());
		ih.bind(8, this.getActAmount());
		ih.bind(9, this.getDiscAmount());
		ih.bind(10,this.getBadAmount());
		// ReceiveDate可以是NULL
		if (this.getReceiveDate() != null) {
			ih.bind(11, sdf.format(this.getReceiveDate()));
		}				
		ih.bind(12,this.getOrdersSerialID());
		ih.bind(13,this.getNote());
		ih.bind(14,this.getCancelID());
		// execute returns the new row id or -1; only success sets rid to 0, and a failed insert
		// leaves rid at whatever value it held before.
		if (ih.execute() != -1) { this.setRid(0L); }
		return this;
	}


	@Override
	public OrderCancel doUpdate(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Only the columns put below are changed: CompanyID, CustomerID and CancelNo are never
		// written, and a null date is skipped, so the stored date is kept rather than cleared to
		// NULL.
		ContentValues value = new ContentValues();
		// 用"變數=新值"的方式來設定欄位
		// IssueDate可以是NULL
		if (this.getIssueDate() != null) {
			value.put("IssueDate", sdf.format(this.getIssueDate()));
		}
		// SettleDate可以是NULL
		if (this.getSettleDate() != null) {
			value.put("SettleDate", sdf.format(this.getSettleDate()));
		}
		value.put("ReceiveAmount", this.getReceiveAmount());
		value.put("ActAmount", this.getActAmount());
		value.put("DiscAmount",this.getDiscAmount());
		value.put("BadAmount",this.getBadAmount());
		// ReceiveDate可以是NULL
		if (this.getReceiveDate() != null) {
			value.put("ReceiveDate", sdf.format(this.getReceiveDate()));
		}		
		value.put("OrdersSerialID", this.getOrdersSerialID());
		value.put("Note", this.getNote());
		value.put("CancelID", this.getCancelID());
		String where = "SerialID=?";
		// The SerialID goes in as a bound argument; zero updated rows turn into rid -1, as in
		// doDelete.
		String[] whereArgs = { String.valueOf(this.getSerialID()) };
		// 執行更新，取回更新的記錄筆數
		long n = db.update(getTableName(), value, where, whereArgs);
		// 設定回傳值
		this.setRid(n);
		if (n == 0) { this.setRid(-1);}
		closedb(dh);
		return this;
	}


	@Override
	public OrderCancel findByKey(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// 設定要查詢的表格名稱
		qb.setTables(getTableName());
		qb.setProjectionMap(projectionMap);
		// appendWhere joins fragments with no separator, so the later fragments must begin with "
		// and "; the lookup key is company, customer and cancel number, and only the first
		// matching row is read.
		qb.appendWhere("CompanyID=" + getCompanyID());
		qb.appendWhere(" and CustomerID=" + getCustomerID());
		qb.appendWhere(" and CancelNo=" + DatabaseUtils.sqlEscapeString(String.valueOf(getCancelNo())));
		// The index-based reads below assume the projection order, from SerialID at 0 to CancelID
		// at 13.
		Cursor c = qb.query(db, READ_ORDERCANCEL_PROJECTION, null, null, null, null, null);
		if (c == null) { 
			this.setRid(-1);
		} else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getLong(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setCancelNo(c.getString(3));
				// A stored date that fails to parse becomes null instead of stopping the load; a
				// null column skips parsing and leaves the field as it was.
				try {
			   		if (c.getString(4) != null) {this.setIssueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	this.setIssueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {this.setSettleDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	this.setSettleDate(null);
	    	    }				
				this.setReceiveAmount(c.getDouble(6));
				this.setActAmount(c.getDouble(7));
				this.setDiscAmount(c.getDouble(8));
				this.setBadAmount(c.getDouble(9));
				try {
			   		if (c.getString(10) != null) { this.setReceiveDate(sdf.parse(c.getString(10)));}	
	            } catch (ParseException e) {
	            	this.setReceiveDate(null);
	    	    }
				this.setOrdersSerialID(c.getLong(11));				
				this.setNote(c.getString(12));				
				this.setCancelID(c.getInt(13));				
				// rid 0 marks a found row; on a miss the fields keep their prior values and only
				// rid changes to -1.
				this.setRid(0L);
			} else {
				this.setRid(-1);
			}
			c.close();
			closedb(dh);
		}
		return this;
	}
	
	// 取得已經上傳的訂單中的作廢單(上傳註記為"Y")
	public List getUploadedOrderCancel(DbHelper dh) {
		List rows = new ArrayList();

		SQLiteDatabase db = getdb(dh);
		
		// 以原始SQL查詢
		String sql = "select * from " + getTableName() + " where OrdersSerialID in( select SerialID from Orders where CompanyID=" + 
		             getCompanyID() + " and UserNO=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUserNO())) + " and UploadFlag='Y' and CustomerID=" + getCustomerID() + 
		             ") and (ActAmount>0 or BadAmount>0 or DiscAmount>0)";
		// A cancel is kept when its order is marked 'Y' for this company, user and customer, and
		// at least one of ActAmount, BadAmount or DiscAmount is positive; ReceiveAmount is not
		// tested, so a row with ActAmount 0, BadAmount 0 and DiscAmount 50 is returned, while a
		// row with only ReceiveAmount 50 is not.
		Log.d(TAG,sql);
			
		// select * yields columns in table order, so the index reads below rely on the table
		// layout matching the 0 to 13 order used by the projection queries.
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Each row becomes a new OrderCancel; this instance receives rid -1 only when
				// nothing matched, and otherwise stays unchanged.
				OrderCancel lbMT = new OrderCancel();
				
				lbMT.setSerialID(c.getLong(0));
				lbMT.setCompanyID(c.getInt(1));
				lbMT.setCustomerID(c.getInt(2));
				lbMT.setCancelNo(c.getString(3));
				try {
			   		if (c.getString(4) != null) {lbMT.setIssueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	lbMT.setIssueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {lbMT.setSettleDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	lbMT.setSettleDate(null);
	    	    }				
				lbMT.setReceiveAmount(c.getDouble(6));
				lbMT.setActAmount(c.getDouble(7));
				lbMT.setDiscAmount(c.getDouble(8));
				lbMT.setBadAmount(c.getDouble(9));
				try {
			   		if (c.getString(10) != null) { lbMT.setReceiveDate(sdf.parse(c.getString(10)));}	
	            } catch (ParseException e) {
	            	lbMT.setReceiveDate(null);
	    	    }
				lbMT.setOrdersSerialID(c.getLong(11));				
				lbMT.setNote(c.getString(12));				
				lbMT.setCancelID(c.getInt(13));				
	            rows.add(lbMT);				
	        } while (c.moveToNext()); 
		} else {
			this.setRid(-1);
		}			
		c.close();
		closedb(dh);
		return rows;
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
		// Collects every cancel of one order with no sort order; an empty result also sets rid -1
		// on this instance.
		qb.appendWhere("OrdersSerialID=" + getOrdersSerialID());
		Cursor c = qb.query(db, READ_ORDERCANCEL_PROJECTION, null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				OrderCancel lbMT = new OrderCancel();
				
				lbMT.setSerialID(c.getLong(0));
				lbMT.setCompanyID(c.getInt(1));
				lbMT.setCustomerID(c.getInt(2));
				lbMT.setCancelNo(c.getString(3));
				try {
			   		if (c.getString(4) != null) {lbMT.setIssueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	lbMT.setIssueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {lbMT.setSettleDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	lbMT.setSettleDate(null);
	    	    }				
				lbMT.setReceiveAmount(c.getDouble(6));
				lbMT.setActAmount(c.getDouble(7));
				lbMT.setDiscAmount(c.getDouble(8));
				lbMT.setBadAmount(c.getDouble(9));
				try {
			   		if (c.getString(10) != null) { lbMT.setReceiveDate(sdf.parse(c.getString(10)));}	
	            } catch (ParseException e) {
	            	lbMT.setReceiveDate(null);
	    	    }
				lbMT.setOrdersSerialID(c.getLong(11));				
				lbMT.setNote(c.getString(12));				
				lbMT.setCancelID(c.getInt(13));				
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
	public OrderCancel queryBySerialID(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// 設定要查詢的表格名稱
		qb.setTables(getTableName());
		qb.setProjectionMap(projectionMap);
		// Works like findByKey but is keyed only on SerialID; on a hit every mapped field of this
		// instance is overwritten, and on a miss only rid becomes -1.
		qb.appendWhere("SerialID=" + getSerialID());
		Cursor c = qb.query(db, READ_ORDERCANCEL_PROJECTION, null, null, null, null, null);
		if (c == null) { 
			this.setRid(-1);
		} else {
			if (c.moveToFirst()) {
				this.setSerialID(c.getLong(0));
				this.setCompanyID(c.getInt(1));
				this.setCustomerID(c.getInt(2));
				this.setCancelNo(c.getString(3));
				try {
			   		if (c.getString(4) != null) {this.setIssueDate(sdf.parse(c.getString(4)));}	
	            } catch (ParseException e) {
	            	this.setIssueDate(null);
	    	    }
				try {
			   		if (c.getString(5) != null) {this.setSettleDate(sdf.parse(c.getString(5)));}	
	            } catch (ParseException e) {
	            	this.setSettleDate(null);
	    	    }				
				this.setReceiveAmount(c.getDouble(6));
				this.setActAmount(c.getDouble(7));
				this.setDiscAmount(c.getDouble(8));
				this.setBadAmount(c.getDouble(9));
				try {
			   		if (c.getString(10) != null) { this.setReceiveDate(sdf.parse(c.getString(10)));}	
	            } catch (ParseException e) {
	            	this.setReceiveDate(null);
	    	    }
				this.setOrdersSerialID(c.getLong(11));				
				this.setNote(c.getString(12));				
				this.setCancelID(c.getInt(13));				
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
