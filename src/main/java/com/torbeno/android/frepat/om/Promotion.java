/*
 * Maps the Promotion table and picks the promotion that applies to a sale. getPromotionByRule asks
 * ruleWhere for the date, customer, group and grade condition, then reads the best-ranked matching
 * row into this object's fields. processDownload hands each downloaded row to DownloadRow.process
 * with this table's key and date columns. Dates are stored as text written with the inherited sdf,
 * and downloads arrive in sdf2's format.
 */
package com.torbeno.android.frepat.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 促銷資料 (Promotion): a promotion price of an item for a customer, a promote group or a price grade,
 * in force from DateFrom to DateTo (stored as text with sdf).
 */
public class Promotion extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Promotion"; // table name
	public static final String TABLE_CH_NAME = "促銷資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	public static final String COLUMN_NAME_CUSTID = "CustID";
	public static final String COLUMN_NAME_PRICEGRADE = "PriceGrade";
	public static final String COLUMN_NAME_PROMOTEGROUPID = "PromoteGroupID";
	public static final String COLUMN_NAME_UNIT = "Unit";
	public static final String COLUMN_NAME_STDPRICE = "StdPrice";
	public static final String COLUMN_NAME_DATEFROM = "DateFrom";
	public static final String COLUMN_NAME_DATETO = "DateTo";
	public static final String COLUMN_NAME_PROMOTETERMS = "PromoteTerms";

	/**
	 * SerialID is autoincremented by SQLite; DownloadRow.process never writes it, so downloaded
	 * rows get local serials.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_ITEMID + " INTEGER,"
		+ COLUMN_NAME_CUSTID + " INTEGER,"
		+ COLUMN_NAME_PRICEGRADE + " TEXT,"
		+ COLUMN_NAME_PROMOTEGROUPID + " INTEGER,"
		+ COLUMN_NAME_UNIT + " TEXT,"
		+ COLUMN_NAME_STDPRICE + " REAL,"
		+ COLUMN_NAME_DATEFROM + " TEXT,"
		+ COLUMN_NAME_DATETO + " TEXT,"
		+ COLUMN_NAME_PROMOTETERMS + " TEXT);";

	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * Covers the CompanyID and ItemID equalities that start every getPromotionByRule query.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_ITEMID + ");"
	};

	/**
	 * The READ_PROMOTION_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_PROMOTION_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_CUSTID,
		COLUMN_NAME_PRICEGRADE,
		COLUMN_NAME_PROMOTEGROUPID,
		COLUMN_NAME_UNIT,
		COLUMN_NAME_STDPRICE,
		COLUMN_NAME_DATEFROM,
		COLUMN_NAME_DATETO,
		COLUMN_NAME_PROMOTETERMS
	};

	// READ_PROMOTION_PROJECTION 各欄位的索引
	protected static final int READ_PROMOTION_SERIALID_INDEX = 0;
	/**
	 * Each index must equal the column's position in READ_PROMOTION_PROJECTION; reorder both
	 * together. Positions 1 and 2 (CompanyID, ItemID) have no constant because they are never read
	 * back.
	 */
	protected static final int READ_PROMOTION_CUSTID_INDEX = 3;
	protected static final int READ_PROMOTION_PRICEGRADE_INDEX = 4;
	protected static final int READ_PROMOTION_PROMOTEGROUPID_INDEX = 5;
	protected static final int READ_PROMOTION_UNIT_INDEX = 6;
	protected static final int READ_PROMOTION_STDPRICE_INDEX = 7;
	protected static final int READ_PROMOTION_DATEFROM_INDEX = 8;
	protected static final int READ_PROMOTION_DATETO_INDEX = 9;
	protected static final int READ_PROMOTION_PROMOTETERMS_INDEX = 10;

	// fields
	private long serialID;
	private int companyID;
	private int itemID;
	private int custID;
	private String priceGrade;
	private int promoteGroupID;
	private String unit;
	/**
	 * A Double, so a null StdPrice column stays null instead of becoming 0.
	 */
	private Double stdPrice;
	private Date dateFrom;
	private Date dateTo;
	private String promoteTerms;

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

	public int getCustID() {
		return custID;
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

	public int getItemID() {
		return itemID;
	}

	public String getPriceGrade() {
		return priceGrade;
	}

	public int getPromoteGroupID() {
		return promoteGroupID;
	}

	public String getPromoteTerms() {
		return promoteTerms;
	}

	public long getSerialID() {
		return serialID;
	}

	public Double getStdPrice() {
		return stdPrice;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getUnit() {
		return unit;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustID(int custID) {
		this.custID = custID;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setPriceGrade(String priceGrade) {
		this.priceGrade = priceGrade;
	}

	public void setPromoteGroupID(int promoteGroupID) {
		this.promoteGroupID = promoteGroupID;
	}

	public void setPromoteTerms(String promoteTerms) {
		this.promoteTerms = promoteTerms;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setStdPrice(Double stdPrice) {
		this.stdPrice = stdPrice;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	// rule inputs, not columns
	private String groupPriceGrade;

	/**
	 * A second grade that the PriceGrade condition also accepts, beside priceGrade; it is a rule
	 * input and is never stored.
	 */
	public void setGroupPriceGrade(String groupPriceGrade) {
		this.groupPriceGrade = groupPriceGrade;
	}

	/**
	 * Fills this object with the promotion of the item in force today whose customer, promote
	 * group and price grade fit (0 or null in a promotion fits anyone); a promotion for the
	 * customer comes before one for the group, and that before one for a grade. rid is 0 when
	 * one is found and -1 when not.
	 */
	public Promotion getPromotionByRule(DbHelper dbHelper) {
		// The order of args must follow the ? marks: CompanyID, ItemID, then the six values
		// ruleWhere appends.
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(getCompanyID()));
		args.add(String.valueOf(getItemID()));
		String where = "CompanyID=? and ItemID=? and " + ruleWhere(sdf, args, getCustID(), getPromoteGroupID(), getPriceGrade(), groupPriceGrade);
		SQLiteDatabase db = getdb(dbHelper);
		// Descending sort puts a specific CustID or PromoteGroupID before 0, and a named
		// PriceGrade before '' and null; the limit "1" keeps only the best. Example: rows with
		// CustID 0 and 17 both match customer 17, so the CustID 17 row wins.
		Cursor c = db.query(getTableName(), READ_PROMOTION_PROJECTION, where, args.toArray(new String[args.size()]),
				null, null, "CustID desc, PromoteGroupID desc, PriceGrade desc", "1");
		if (c.moveToFirst()) {
			setSerialID(c.getLong(READ_PROMOTION_SERIALID_INDEX));
			setCustID(c.getInt(READ_PROMOTION_CUSTID_INDEX));
			setPromoteGroupID(c.getInt(READ_PROMOTION_PROMOTEGROUPID_INDEX));
			// CompanyID and ItemID are not reread; they stay as the caller set them, which the
			// where clause already matched.
			setPriceGrade(c.getString(READ_PROMOTION_PRICEGRADE_INDEX));
			setUnit(c.getString(READ_PROMOTION_UNIT_INDEX));
			// Checked with isNull because getDouble would turn a null price into 0.
			setStdPrice(c.isNull(READ_PROMOTION_STDPRICE_INDEX) ? null : c.getDouble(READ_PROMOTION_STDPRICE_INDEX));
			setDateFrom(parse(c.getString(READ_PROMOTION_DATEFROM_INDEX)));
			setDateTo(parse(c.getString(READ_PROMOTION_DATETO_INDEX)));
			setPromoteTerms(c.getString(READ_PROMOTION_PROMOTETERMS_INDEX));
			setRid(0);
		} else {
			// Only rid changes here; the other fields keep whatever they held before the call.
			setRid(-1);
		}
		c.close();
		closedb(dbHelper);
		return this;
	}

	/**
	 * The condition on a promotion row (no table prefix) for today and the customer, promote group
	 * and grades; its values go to args. Products.getProductsByPromotion uses it too.
	 */
	static String ruleWhere(DateFormat sdf, List<String> args, int custID, int promoteGroupID, String priceGrade, String groupPriceGrade) {
		// The comparisons are on text, so sdf's output must sort in time order for DateFrom<=now
		// to hold.
		String now = sdf.format(new Date());
		args.add(now);
		// DateTo holds the last day at 00:00:00, so it is compared with today's date only.
		args.add(now.substring(0, 10));
		// String.valueOf turns a null priceGrade or groupPriceGrade into the text "null", which
		// matches only a grade stored with exactly that text.
		args.add(String.valueOf(custID));
		args.add(String.valueOf(promoteGroupID));
		args.add(String.valueOf(priceGrade));
		args.add(String.valueOf(groupPriceGrade));
		// A 0 CustID or PromoteGroupID, or a null or empty PriceGrade, in a promotion row fits any
		// customer, group or grade. DateTo is compared with the first ten characters of now: a
		// DateTo of today at 00:00:00 starts with that prefix and is longer, so it counts as
		// greater and the promotion stays in force all of its last day.
		return "(DateFrom is null or DateFrom<=?) and (DateTo is null or DateTo>=?)"
				+ " and (CustID=0 or CustID=?) and (PromoteGroupID=0 or PromoteGroupID=?)"
				+ " and (PriceGrade is null or PriceGrade='' or PriceGrade=? or PriceGrade=?)";
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// The five key columns decide which stored row a download replaces or deletes, so a change
		// to one of them arrives as a new row; DateFrom and DateTo are converted from sdf2 to sdf
		// on the way in.
		return DownloadRow.process(this, dbHelper, READ_PROMOTION_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_ITEMID, COLUMN_NAME_CUSTID, COLUMN_NAME_PROMOTEGROUPID, COLUMN_NAME_PRICEGRADE },
				new String[] { COLUMN_NAME_DATEFROM, COLUMN_NAME_DATETO }, sdf2, sdf, map, insertOnly);
	}

}
