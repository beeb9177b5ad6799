/*
 * Finds the parent of a site: set SiteName, call getSiteInfoBySiteName, then read getParent once
 * rid is 0.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

/**
 * A site and the name of its parent site.
 */
public class SiteInfo extends BaseOM {
	public static final String TABLE_NAME = "SiteInfo";

	private String siteName;
	private String parent;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, SiteName TEXT, Parent TEXT);";
	}

	public SiteInfo getSiteInfoBySiteName(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Only the first matching row is read. With no match, parent keeps its old value, which is
		// null on a fresh object.
		Cursor c = db.rawQuery("select Parent from " + TABLE_NAME + " where SiteName=?", new String[] { siteName });
		try {
			if (c.moveToFirst()) {
				parent = c.getString(0);
				setRid(0);
			} else {
				setRid(-1);
			}
		} finally {
			c.close();
		}
		// Runs after the cursor is closed and releases the helper taken by getdb.
		closedb(dh);
		return this;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getParent() {
		return parent;
	}
}
