/*
 * Maps one row of the Account table to an object that can travel in an Intent, as the host screen
 * reads it. findByKey looks the row up by the UserNO given to the constructor and copies its name,
 * BOSS_USERNO and LOOK_MAPTRACK into the fields, while count reports how many rows exist. Each
 * query takes the helper with getdb, releases it with closedb, and reports its outcome through
 * rid.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.io.Serializable;

/**
 * The account that logged in (table Account, filled by the download). Key: UserNO.
 */
public class Account extends BaseOM implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "Account";

	private String accountNo;
	private String accountName;
	private String BOSS_USERNO;
	private String LOOK_MAPTRACK;

	public Account() {
	}

	public Account(String accountNo) {
		this.accountNo = accountNo;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, UserNO TEXT, UserName TEXT, BOSS_USERNO TEXT, LOOK_MAPTRACK TEXT);";
	}

	/** Fills this account by UserNO; rid is -1 when there is no such row. */
	@Override
	public Account findByKey(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Only the first matching row is copied when a UserNO appears more than once.
		Cursor c = db.rawQuery("select UserName, BOSS_USERNO, LOOK_MAPTRACK from " + TABLE_NAME + " where UserNO=?",
				new String[] { accountNo });
		try {
			if (c.moveToFirst()) {
				accountName = c.getString(0);
				BOSS_USERNO = c.getString(1);
				LOOK_MAPTRACK = c.getString(2);
				setRid(0);
			} else {
				setRid(-1);
			}
		} finally {
			c.close();
		}
		closedb(dh);
		return this;
	}

	/** The number of accounts; 0 before the first download. */
	public int count(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		Cursor c = db.rawQuery("select count(*) from " + TABLE_NAME, null);
		try {
			// count(*) yields one row even on an empty table, so an empty table gives 0 through
			// getInt.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
			closedb(dh);
		}
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getBOSS_USERNO() {
		return BOSS_USERNO;
	}

	public String getLOOK_MAPTRACK() {
		return LOOK_MAPTRACK;
	}
}
