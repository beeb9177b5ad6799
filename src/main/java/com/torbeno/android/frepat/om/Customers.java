/*
 * Maps the SQLite table Customers to a bean and reads it by key, by short name, or by whether the
 * customer has rows in Orders. Every read goes through the private query, which selects with
 * READ_CUSTOMERS_PROJECTION and builds one new Customers per row; getCustomersByKey then copies
 * the first match into this object with fill. The search values come from fields set on the
 * calling object beforehand: CompanyID and UserNO for all three reads, plus CustomerID or
 * ShortName. processDownload feeds a downloaded row to DownloadRow.process, keyed on CompanyID,
 * UserNO and CustomerID.
 */
package com.torbeno.android.frepat.om;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客戶資料 (Customers), one row per company, salesman and customer.
 */
public class Customers extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Customers"; // table name
	public static final String TABLE_CH_NAME = "客戶資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_USERNO = "UserNO";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_CUSTOMERNO = "CustomerNO";
	public static final String COLUMN_NAME_SHORTNAME = "ShortName";
	public static final String COLUMN_NAME_FULLNAME = "FullName";
	public static final String COLUMN_NAME_ADDRESS = "Address";
	public static final String COLUMN_NAME_TEL1 = "Tel1";
	public static final String COLUMN_NAME_PAYTYPE = "PayType";
	public static final String COLUMN_NAME_PRICEGRADE = "PriceGrade";
	public static final String COLUMN_NAME_PROMOTEGROUPID = "PromoteGroupID";
	public static final String COLUMN_NAME_SALESNO = "SalesNO";
	public static final String COLUMN_NAME_SALESNAME = "SalesName";
	public static final String COLUMN_NAME_SETTLEDAY = "SettleDay";
	public static final String COLUMN_NAME_DIRTYPAY = "DirtyPay";
	public static final String COLUMN_NAME_ISLIMIT = "IsLimit";
	public static final String COLUMN_NAME_NORETURN = "NoReturn";
	public static final String COLUMN_NAME_REVCASH_DISRATE = "RevCash_Disrate";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_CUSTOMERNO + " TEXT,"
		+ COLUMN_NAME_SHORTNAME + " TEXT,"
		+ COLUMN_NAME_FULLNAME + " TEXT,"
		+ COLUMN_NAME_ADDRESS + " TEXT,"
		+ COLUMN_NAME_TEL1 + " TEXT,"
		+ COLUMN_NAME_PAYTYPE + " TEXT,"
		+ COLUMN_NAME_PRICEGRADE + " TEXT,"
		+ COLUMN_NAME_PROMOTEGROUPID + " INTEGER,"
		+ COLUMN_NAME_SALESNO + " TEXT,"
		+ COLUMN_NAME_SALESNAME + " TEXT,"
		+ COLUMN_NAME_SETTLEDAY + " INTEGER,"
		+ COLUMN_NAME_DIRTYPAY + " TEXT,"
		+ COLUMN_NAME_ISLIMIT + " TEXT,"
		+ COLUMN_NAME_NORETURN + " TEXT,"
		+ COLUMN_NAME_REVCASH_DISRATE + " REAL);";

	/**
	 * Dropping removes every stored customer; CREATE_CMD and CREATE_INDEX_CMD must run again
	 * before the next read.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * P1 covers the three key columns in the same order that getCustomersByKey and processDownload
	 * name them; P2 indexes ShortName alone.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_USERNO + "," + COLUMN_NAME_CUSTOMERID + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_SHORTNAME + ");"
	};

	/**
	 * The READ_CUSTOMERS_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_CUSTOMERS_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_CUSTOMERNO,
		COLUMN_NAME_SHORTNAME,
		COLUMN_NAME_FULLNAME,
		COLUMN_NAME_ADDRESS,
		COLUMN_NAME_TEL1,
		COLUMN_NAME_PAYTYPE,
		COLUMN_NAME_PRICEGRADE,
		COLUMN_NAME_PROMOTEGROUPID,
		COLUMN_NAME_SALESNO,
		COLUMN_NAME_SALESNAME,
		COLUMN_NAME_SETTLEDAY,
		COLUMN_NAME_DIRTYPAY,
		COLUMN_NAME_ISLIMIT,
		COLUMN_NAME_NORETURN,
		COLUMN_NAME_REVCASH_DISRATE
	};

	// READ_CUSTOMERS_PROJECTION 各欄位的索引
	protected static final int READ_CUSTOMERS_SERIALID_INDEX = 0;
	/**
	 * Each value must equal the position of its column in READ_CUSTOMERS_PROJECTION; query reads
	 * the cursor only through these numbers.
	 */
	protected static final int READ_CUSTOMERS_COMPANYID_INDEX = 1;
	protected static final int READ_CUSTOMERS_USERNO_INDEX = 2;
	protected static final int READ_CUSTOMERS_CUSTOMERID_INDEX = 3;
	protected static final int READ_CUSTOMERS_CUSTOMERNO_INDEX = 4;
	protected static final int READ_CUSTOMERS_SHORTNAME_INDEX = 5;
	protected static final int READ_CUSTOMERS_FULLNAME_INDEX = 6;
	protected static final int READ_CUSTOMERS_ADDRESS_INDEX = 7;
	protected static final int READ_CUSTOMERS_TEL1_INDEX = 8;
	protected static final int READ_CUSTOMERS_PAYTYPE_INDEX = 9;
	protected static final int READ_CUSTOMERS_PRICEGRADE_INDEX = 10;
	protected static final int READ_CUSTOMERS_PROMOTEGROUPID_INDEX = 11;
	protected static final int READ_CUSTOMERS_SALESNO_INDEX = 12;
	protected static final int READ_CUSTOMERS_SALESNAME_INDEX = 13;
	protected static final int READ_CUSTOMERS_SETTLEDAY_INDEX = 14;
	protected static final int READ_CUSTOMERS_DIRTYPAY_INDEX = 15;
	protected static final int READ_CUSTOMERS_ISLIMIT_INDEX = 16;
	protected static final int READ_CUSTOMERS_NORETURN_INDEX = 17;
	protected static final int READ_CUSTOMERS_REVCASH_DISRATE_INDEX = 18;

	// fields
	private long serialID;
	/**
	 * CompanyID, UserNO and CustomerID together form the key used by the lookups and by
	 * processDownload; fill never overwrites them.
	 */
	private int companyID;
	private String userNO;
	private int customerID;
	private String customerNO;
	private String shortName;
	private String fullName;
	private String address;
	private String tel1;
	private String payType;
	private String priceGrade;
	private int promoteGroupID;
	private String salesNO;
	private String salesName;
	private int settleDay;
	private String dirtyPay;
	private String isLimit;
	private String noReturn;
	/**
	 * This is the only REAL column, and query reads it with getDouble.
	 */
	private double revCash_Disrate;

	public String getAddress() {
		return address;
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

	public int getCustomerID() {
		return customerID;
	}

	public String getCustomerNO() {
		return customerNO;
	}

	public String getDirtyPay() {
		return dirtyPay;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public String getFullName() {
		return fullName;
	}

	public String getIsLimit() {
		return isLimit;
	}

	public String getNoReturn() {
		return noReturn;
	}

	public String getPayType() {
		return payType;
	}

	public String getPriceGrade() {
		return priceGrade;
	}

	public int getPromoteGroupID() {
		return promoteGroupID;
	}

	public double getRevCash_Disrate() {
		return revCash_Disrate;
	}

	public String getSalesName() {
		return salesName;
	}

	public String getSalesNO() {
		return salesNO;
	}

	public long getSerialID() {
		return serialID;
	}

	public int getSettleDay() {
		return settleDay;
	}

	public String getShortName() {
		return shortName;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getTel1() {
		return tel1;
	}

	public String getUserNO() {
		return userNO;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setCustomerNO(String customerNO) {
		this.customerNO = customerNO;
	}

	public void setDirtyPay(String dirtyPay) {
		this.dirtyPay = dirtyPay;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setIsLimit(String isLimit) {
		this.isLimit = isLimit;
	}

	public void setNoReturn(String noReturn) {
		this.noReturn = noReturn;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPriceGrade(String priceGrade) {
		this.priceGrade = priceGrade;
	}

	public void setPromoteGroupID(int promoteGroupID) {
		this.promoteGroupID = promoteGroupID;
	}

	public void setRevCash_Disrate(double revCash_Disrate) {
		this.revCash_Disrate = revCash_Disrate;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public void setSalesNO(String salesNO) {
		this.salesNO = salesNO;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setSettleDay(int settleDay) {
		this.settleDay = settleDay;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	/**
	 * Loads the customer with this CompanyID, UserNO and CustomerID. rid is 0 when found and -1
	 * when not.
	 */
	@Override
	public Customers findByKey(DbHelper dbHelper) {
		// Shares the query and result rules of getCustomersByKey, so both entry points behave
		// alike.
		return getCustomersByKey(dbHelper);
	}

	public Customers getCustomersByKey(DbHelper dbHelper) {
		// String.valueOf turns an unset UserNO into the text "null". That text matches only a
		// stored "null" string, not a NULL cell.
		List list = query(dbHelper, "CompanyID=? and UserNO=? and CustomerID=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getUserNO()), String.valueOf(getCustomerID()) });
		// The table's only unique key is SerialID, so several rows can match these three columns;
		// only the first returned row is used.
		if (list.isEmpty()) {
			setRid(-1);
		} else {
			// fill copies every field except the three key fields, which already hold the searched
			// values, so after this call the object mirrors the stored row.
			fill((Customers) list.get(0));
			setRid(0);
		}
		return this;
	}

	/**
	 * The customers of this company and user with this short name.
	 */
	public List getCustomersByShortName(DbHelper dbHelper) {
		// Returns a list rather than filling this object, because a short name may match several
		// rows. An unset ShortName searches for the text "null".
		return query(dbHelper, "CompanyID=? and UserNO=? and ShortName=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getUserNO()), String.valueOf(getShortName()) });
	}

	/**
	 * The customers of this company and user that have an order (visited true) or have none.
	 */
	public List getCustomersByVisited(DbHelper dbHelper, boolean visited) {
		// visited chooses between exists and not exists on a correlated subquery over Orders,
		// matched on the same three key columns. Example: visited false gives "CompanyID=? and
		// UserNO=? and not exists (select 1 from Orders o where ...)", which selects the customers
		// with no order row. Only two arguments are bound, because the subquery compares columns,
		// not parameters.
		return query(dbHelper, "CompanyID=? and UserNO=? and " + (visited ? "" : "not ")
				+ "exists (select 1 from Orders o where o.CompanyID=Customers.CompanyID"
				+ " and o.UserNO=Customers.UserNO and o.CustomerID=Customers.CustomerID)",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getUserNO()) });
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// There are no date columns here, so sdf2 and sdf go unused. Example: Flag "D" deletes the
		// rows matching CompanyID, UserNO and CustomerID; any other Flag gives those rows the new
		// values, or inserts a new row when none match. Empty cells are stored as NULL, and any
		// SerialID in the map is ignored.
		return DownloadRow.process(this, dbHelper, READ_CUSTOMERS_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_USERNO, COLUMN_NAME_CUSTOMERID }, new String[0], sdf2, sdf, map, insertOnly);
	}

	/**
	 * Shared reader for every lookup in this class. where and args go straight to SQLite with no
	 * ordering. An empty result yields an empty list, and the cursor and database are closed
	 * before returning.
	 */
	private List query(DbHelper dbHelper, String where, String[] args) {
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		Cursor c = db.query(getTableName(), READ_CUSTOMERS_PROJECTION, where, args, null, null, null);
		while (c.moveToNext()) {
			Customers customer = new Customers();
			customer.setSerialID(c.getLong(READ_CUSTOMERS_SERIALID_INDEX));
			customer.setCompanyID(c.getInt(READ_CUSTOMERS_COMPANYID_INDEX));
			customer.setUserNO(c.getString(READ_CUSTOMERS_USERNO_INDEX));
			customer.setCustomerID(c.getInt(READ_CUSTOMERS_CUSTOMERID_INDEX));
			customer.setCustomerNO(c.getString(READ_CUSTOMERS_CUSTOMERNO_INDEX));
			customer.setShortName(c.getString(READ_CUSTOMERS_SHORTNAME_INDEX));
			customer.setFullName(c.getString(READ_CUSTOMERS_FULLNAME_INDEX));
			customer.setAddress(c.getString(READ_CUSTOMERS_ADDRESS_INDEX));
			customer.setTel1(c.getString(READ_CUSTOMERS_TEL1_INDEX));
			customer.setPayType(c.getString(READ_CUSTOMERS_PAYTYPE_INDEX));
			customer.setPriceGrade(c.getString(READ_CUSTOMERS_PRICEGRADE_INDEX));
			customer.setPromoteGroupID(c.getInt(READ_CUSTOMERS_PROMOTEGROUPID_INDEX));
			customer.setSalesNO(c.getString(READ_CUSTOMERS_SALESNO_INDEX));
			customer.setSalesName(c.getString(READ_CUSTOMERS_SALESNAME_INDEX));
			customer.setSettleDay(c.getInt(READ_CUSTOMERS_SETTLEDAY_INDEX));
			customer.setDirtyPay(c.getString(READ_CUSTOMERS_DIRTYPAY_INDEX));
			customer.setIsLimit(c.getString(READ_CUSTOMERS_ISLIMIT_INDEX));
			customer.setNoReturn(c.getString(READ_CUSTOMERS_NORETURN_INDEX));
			customer.setRevCash_Disrate(c.getDouble(READ_CUSTOMERS_REVCASH_DISRATE_INDEX));
			// Marks each built object as loaded, the same rid 0 that getCustomersByKey sets on a
			// hit.
			customer.setRid(0);
			list.add(customer);
		}
		c.close();
		closedb(dbHelper);
		return list;
	}

	/**
	 * Copies the non-key fields of a loaded row into this object. CompanyID, UserNO, CustomerID
	 * and rid are left alone, so the caller sets rid itself.
	 */
	private void fill(Customers customer) {
		setSerialID(customer.getSerialID());
		setCustomerNO(customer.getCustomerNO());
		setShortName(customer.getShortName());
		setFullName(customer.getFullName());
		setAddress(customer.getAddress());
		setTel1(customer.getTel1());
		setPayType(customer.getPayType());
		setPriceGrade(customer.getPriceGrade());
		setPromoteGroupID(customer.getPromoteGroupID());
		setSalesNO(customer.getSalesNO());
		setSalesName(customer.getSalesName());
		setSettleDay(customer.getSettleDay());
		setDirtyPay(customer.getDirtyPay());
		setIsLimit(customer.getIsLimit());
		setNoReturn(customer.getNoReturn());
		setRevCash_Disrate(customer.getRevCash_Disrate());
	}

}
