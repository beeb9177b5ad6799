/*
 * Lists the addresses stored for one site and address type. Set SiteName and Type, then
 * getSiteIPListBySiteNameAndType returns a new object per matching row, each carrying the Ip and
 * WebPort read plus the site and type it was asked for.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses of a site by type ("U" = upload).
 */
public class SiteIPList extends BaseOM {
	public static final String TABLE_NAME = "SiteIPList";

	private String siteName;
	private String type;
	private String ip;
	private String webPort;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, SiteName TEXT, Type TEXT, Ip TEXT, WebPort TEXT);";
	}

	public List<SiteIPList> getSiteIPListBySiteNameAndType(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		List<SiteIPList> list = new ArrayList<SiteIPList>();
		// Ordering by the autoincrement SerialID returns rows in insertion order, so the first
		// entry is the earliest stored address.
		Cursor c = db.rawQuery("select Ip, WebPort from " + TABLE_NAME + " where SiteName=? and Type=? order by SerialID",
				new String[] { siteName, type });
		try {
			while (c.moveToNext()) {
				SiteIPList s = new SiteIPList();
				s.siteName = siteName;
				s.type = type;
				s.ip = c.getString(0);
				s.webPort = c.getString(1);
				list.add(s);
			}
		} finally {
			c.close();
		}
		// No match gives an empty list with rid -1; the ip and webPort of the object called on are
		// never set.
		setRid(list.isEmpty() ? -1 : 0);
		closedb(dh);
		return list;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public String getWebPort() {
		return webPort;
	}
}
