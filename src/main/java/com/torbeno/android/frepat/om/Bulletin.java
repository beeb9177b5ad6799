/*
 * Maps the SQLite table Bulletin to a bean. The string constants build its schema and index, the
 * projection and index constants tie cursor columns to fields, and the getters and setters hold
 * one row. getBulletinByCompanyID reads every row for the CompanyID set on this object and turns
 * each row into a new Bulletin, parsing the three date columns from text. processDownload hands a
 * downloaded row to DownloadRow.process keyed on CompanyID and BulletinID, so an update or delete
 * touches only rows where both values match.
 */
package com.torbeno.android.frepat.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 公告資料 (Bulletin). Dates are stored as text with sdf.
 */
public class Bulletin extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Bulletin"; // table name
	public static final String TABLE_CH_NAME = "公告資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_BULLETINID = "BulletinID";
	public static final String COLUMN_NAME_BULLETINFROM = "BulletinFrom";
	public static final String COLUMN_NAME_BULLETINSUBJECT = "BulletinSubject";
	public static final String COLUMN_NAME_BULLETINBODY = "BulletinBody";
	public static final String COLUMN_NAME_DATEFROM = "DateFrom";
	public static final String COLUMN_NAME_DATETO = "DateTo";
	public static final String COLUMN_NAME_BUILDDATE = "BuildDate";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_BULLETINID + " INTEGER,"
		+ COLUMN_NAME_BULLETINFROM + " TEXT,"
		+ COLUMN_NAME_BULLETINSUBJECT + " TEXT,"
		+ COLUMN_NAME_BULLETINBODY + " TEXT,"
		+ COLUMN_NAME_DATEFROM + " TEXT,"
		+ COLUMN_NAME_DATETO + " TEXT,"
		+ COLUMN_NAME_BUILDDATE + " TEXT);";

	/**
	 * Dropping removes the stored bulletins along with the table; running CREATE_CMD and
	 * CREATE_INDEX_CMD afterwards gives an empty one.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * One composite index on CompanyID then BulletinID, the same pair that processDownload uses as
	 * its key; CompanyID, the filter of getBulletinByCompanyID, is its leading column.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_BULLETINID + ");"
	};

	/**
	 * The READ_BULLETIN_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_BULLETIN_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_BULLETINID,
		COLUMN_NAME_BULLETINFROM,
		COLUMN_NAME_BULLETINSUBJECT,
		COLUMN_NAME_BULLETINBODY,
		COLUMN_NAME_DATEFROM,
		COLUMN_NAME_DATETO,
		COLUMN_NAME_BUILDDATE
	};

	// READ_BULLETIN_PROJECTION 各欄位的索引
	protected static final int READ_BULLETIN_SERIALID_INDEX = 0;
	/**
	 * Each value must equal the position of its column in READ_BULLETIN_PROJECTION; reordering
	 * that array without renumbering these makes the cursor getters read the wrong columns.
	 */
	protected static final int READ_BULLETIN_COMPANYID_INDEX = 1;
	protected static final int READ_BULLETIN_BULLETINID_INDEX = 2;
	protected static final int READ_BULLETIN_BULLETINFROM_INDEX = 3;
	protected static final int READ_BULLETIN_BULLETINSUBJECT_INDEX = 4;
	protected static final int READ_BULLETIN_BULLETINBODY_INDEX = 5;
	protected static final int READ_BULLETIN_DATEFROM_INDEX = 6;
	protected static final int READ_BULLETIN_DATETO_INDEX = 7;
	protected static final int READ_BULLETIN_BUILDDATE_INDEX = 8;

	// fields
	private long serialID;
	private int companyID;
	private int bulletinID;
	private String bulletinFrom;
	private String bulletinSubject;
	private String bulletinBody;
	/**
	 * The three dates are held here as Date but stored as text. The read path turns the text back
	 * into Date with parse, and processDownload rewrites downloaded date text into the sdf form
	 * before storing it.
	 */
	private Date dateFrom;
	private Date dateTo;
	private Date buildDate;

	public Date getBuildDate() {
		return buildDate;
	}

	public String getBulletinBody() {
		return bulletinBody;
	}

	public String getBulletinFrom() {
		return bulletinFrom;
	}

	public int getBulletinID() {
		return bulletinID;
	}

	public String getBulletinSubject() {
		return bulletinSubject;
	}

	public int getCompanyID() {
		return companyID;
	}

	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	@Override
	public String[] getCreateIndexCMD() {
		return CREATE_INDEX_CMD;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public long getSerialID() {
		return serialID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public void setBuildDate(Date buildDate) {
		this.buildDate = buildDate;
	}

	public void setBulletinBody(String bulletinBody) {
		this.bulletinBody = bulletinBody;
	}

	public void setBulletinFrom(String bulletinFrom) {
		this.bulletinFrom = bulletinFrom;
	}

	public void setBulletinID(int bulletinID) {
		this.bulletinID = bulletinID;
	}

	public void setBulletinSubject(String bulletinSubject) {
		this.bulletinSubject = bulletinSubject;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	/**
	 * The bulletins of this company, newest first.
	 */
	public List getBulletinByCompanyID(DbHelper dbHelper) {
		// Only CompanyID needs to be set on the calling object. Its other fields are neither read
		// nor changed, and the matches come back as new objects.
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		// The sort on BuildDate runs on the stored text, in the form that sdf wrote it.
		Cursor c = db.query(getTableName(), READ_BULLETIN_PROJECTION, "CompanyID=?",
				new String[] { String.valueOf(getCompanyID()) }, null, null, COLUMN_NAME_BUILDDATE + " desc");
		// No match gives an empty list, not null; each row yields its own fresh Bulletin.
		while (c.moveToNext()) {
			Bulletin bulletin = new Bulletin();
			bulletin.setSerialID(c.getLong(READ_BULLETIN_SERIALID_INDEX));
			bulletin.setCompanyID(c.getInt(READ_BULLETIN_COMPANYID_INDEX));
			bulletin.setBulletinID(c.getInt(READ_BULLETIN_BULLETINID_INDEX));
			bulletin.setBulletinFrom(c.getString(READ_BULLETIN_BULLETINFROM_INDEX));
			bulletin.setBulletinSubject(c.getString(READ_BULLETIN_BULLETINSUBJECT_INDEX));
			bulletin.setBulletinBody(c.getString(READ_BULLETIN_BULLETINBODY_INDEX));
			bulletin.setDateFrom(parse(c.getString(READ_BULLETIN_DATEFROM_INDEX)));
			bulletin.setDateTo(parse(c.getString(READ_BULLETIN_DATETO_INDEX)));
			bulletin.setBuildDate(parse(c.getString(READ_BULLETIN_BUILDDATE_INDEX)));
			list.add(bulletin);
		}
		// The cursor and database are closed before returning, so the returned objects hold no
		// open handle.
		c.close();
		closedb(dbHelper);
		return list;
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// Example: a map with CompanyID "3", BulletinID "7" and Flag "D", with insertOnly false,
		// deletes where CompanyID=? and BulletinID=? with the arguments ["3","7"], and returns
		// true even when nothing matched. Any other Flag updates those rows instead, and inserts a
		// new row if none changed. DateFrom, DateTo and BuildDate are parsed with sdf2 and stored
		// with sdf.
		return DownloadRow.process(this, dbHelper, READ_BULLETIN_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_BULLETINID },
				new String[] { COLUMN_NAME_DATEFROM, COLUMN_NAME_DATETO, COLUMN_NAME_BUILDDATE }, sdf2, sdf, map, insertOnly);
	}

}
