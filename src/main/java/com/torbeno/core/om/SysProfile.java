/*
 * Holds one company's settings as read from the SysProfile table, and is Serializable so it can
 * travel with the host screen's Intent. findByKey reads the row for the CompanyID given to the
 * constructor, taking the columns listed in COLUMNS by position, and reports through rid; the
 * getters return the fields. Until a row is read, the object keeps its defaults: companyNo empty,
 * the text settings null, every digit count 0 and dateFormat yyyy/MM/dd.
 */
package com.torbeno.core.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;

import java.io.Serializable;

/**
 * The settings of one company (table SysProfile, filled by the download). Key: CompanyID. Flags
 * hold "Y" when on; digits are the fraction digits shown and accepted.
 */
public class SysProfile extends BaseOM implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "SysProfile";
	/**
	 * The order here must match the indexes read in findByKey: CompanyNo is 0 and DateFormat is
	 * 16. Inserting a column in the middle shifts every later field.
	 */
	private static final String COLUMNS = "CompanyNo, InstantMessengerInfo, MapTrackerInfo, MapInfo, CameraInfo, StockInfo, "
			+ "TelephoneInfo, PrintTitle, PrintSubtitle, AmountDigits, QtyDecimals, PriceDigits, CostDigits, StockDigits, "
			+ "DiscountDigits, RateDigits, DateFormat";

	private int companyID;
	/** Never null: "" until a row is read. */
	private String companyNo = "";
	private String instantMessengerInfo;
	private String mapTrackerInfo;
	private String mapInfo;
	private String cameraInfo;
	private String stockInfo;
	private String telephoneInfo;
	private String printTitle;
	private String printSubtitle;
	private int amountDigits;
	private int qtyDecimals;
	private int priceDigits;
	private int costDigits;
	private int stockDigits;
	private int discountDigits;
	private int rateDigits;
	/**
	 * Replaced only by a non-null DateFormat column, so a row that leaves it null keeps this
	 * pattern.
	 */
	private String dateFormat = "yyyy/MM/dd";

	public SysProfile() {
	}

	/**
	 * The CompanyID set here is the only key findByKey uses; the no-argument form leaves it 0.
	 */
	public SysProfile(int companyID) {
		this.companyID = companyID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateCMD() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT, CompanyID INTEGER, "
				+ "CompanyNo TEXT, InstantMessengerInfo TEXT, MapTrackerInfo TEXT, MapInfo TEXT, CameraInfo TEXT, StockInfo TEXT, "
				+ "TelephoneInfo TEXT, PrintTitle TEXT, PrintSubtitle TEXT, AmountDigits INTEGER, QtyDecimals INTEGER, "
				+ "PriceDigits INTEGER, CostDigits INTEGER, StockDigits INTEGER, DiscountDigits INTEGER, RateDigits INTEGER, "
				+ "DateFormat TEXT);";
	}

	/** Fills this profile by CompanyID; rid is -1, and the defaults stay, when there is no row. */
	@Override
	public SysProfile findByKey(DbHelper dh) {
		SQLiteDatabase db = getdb(dh);
		// Only the first row is read if several share the CompanyID.
		Cursor c = db.rawQuery("select " + COLUMNS + " from " + TABLE_NAME + " where CompanyID=?",
				new String[] { String.valueOf(companyID) });
		try {
			if (c.moveToFirst()) {
				// A null CompanyNo becomes "", so callers can use the value without a null check.
				companyNo = c.isNull(0) ? "" : c.getString(0);
				// The text settings are copied as stored, null columns included; unlike companyNo,
				// they get no default.
				instantMessengerInfo = c.getString(1);
				mapTrackerInfo = c.getString(2);
				mapInfo = c.getString(3);
				cameraInfo = c.getString(4);
				stockInfo = c.getString(5);
				telephoneInfo = c.getString(6);
				printTitle = c.getString(7);
				printSubtitle = c.getString(8);
				amountDigits = c.getInt(9);
				qtyDecimals = c.getInt(10);
				priceDigits = c.getInt(11);
				costDigits = c.getInt(12);
				stockDigits = c.getInt(13);
				discountDigits = c.getInt(14);
				rateDigits = c.getInt(15);
				if (!c.isNull(16))
					dateFormat = c.getString(16);
				setRid(0);
			} else {
				// With no row, every field keeps what it held, which on a fresh object means the
				// defaults.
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

	public String getCompanyNo() {
		return companyNo;
	}

	public String getInstantMessengerInfo() {
		return instantMessengerInfo;
	}

	public String getMapTrackerInfo() {
		return mapTrackerInfo;
	}

	public String getMapInfo() {
		return mapInfo;
	}

	public String getCameraInfo() {
		return cameraInfo;
	}

	public String getStockInfo() {
		return stockInfo;
	}

	public String getTelephoneInfo() {
		return telephoneInfo;
	}

	public String getPrintTitle() {
		return printTitle;
	}

	public String getPrintSubtitle() {
		return printSubtitle;
	}

	public int getAmountDigits() {
		return amountDigits;
	}

	public int getQtyDecimals() {
		return qtyDecimals;
	}

	public int getPriceDigits() {
		return priceDigits;
	}

	public int getCostDigits() {
		return costDigits;
	}

	public int getStockDigits() {
		return stockDigits;
	}

	public int getDiscountDigits() {
		return discountDigits;
	}

	public int getRateDigits() {
		return rateDigits;
	}

	public String getDateFormat() {
		return dateFormat;
	}
}
