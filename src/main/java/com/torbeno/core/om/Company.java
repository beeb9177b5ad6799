/*
 * Looks up a company's display name for one user: set CompanyID and UserNO, call getCompanyByKey,
 * then check rid before reading getCompanyNM, because the name keeps its old value (null on a
 * fresh object) when no row matches.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

/**
 * A company the user may work for. Key: CompanyID + UserNO.
 */
public class Company extends BaseOM {
	public static final String TABLE_NAME = "Company";

	private int companyID;
	private String userNO;
	private String companyNM;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, CompanyID INTEGER, UserNO TEXT, CompanyNM TEXT);";
	}

	public Company getCompanyByKey(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// CompanyID is bound as text, and the column's INTEGER affinity turns it back into a
		// number for the comparison, so "5" matches a stored 5.
		Cursor c = db.rawQuery("select CompanyNM from " + TABLE_NAME + " where CompanyID=? and UserNO=?",
				new String[] { String.valueOf(companyID), userNO });
		try {
			if (c.moveToFirst()) {
				companyNM = c.getString(0);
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

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public String getCompanyNM() {
		return companyNM;
	}
}
