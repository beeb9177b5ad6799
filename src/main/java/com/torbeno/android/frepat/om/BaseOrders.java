/*
 * Defines the SQLite table of orders on top of BaseOM: the table and column names, the SQL that
 * creates, drops and indexes the table, a read projection, and one private field with a getter and
 * setter for each of the 26 columns. The @Override methods return the static SQL and table name,
 * and the fields hold the values of one row. The column list is written out three times, in
 * CREATE_CMD, READ_ORDERS_PROJECTION and the constructor's map, always in the same order. A column
 * that is added, renamed or moved in one of the three must be changed in the other two as well.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

/**
 * 訂單資料 (Orders). Column order is also the physical order: OrderDetail reads Orders columns by position after select *.
 */
public abstract class BaseOrders extends BaseOM {

	// columns
	public static final String TABLE_NAME = "Orders"; // table name
	/**
	 * Display name only; none of the SQL built in this class uses it.
	 */
	public static final String TABLE_CH_NAME = "訂單資料"; // table 中文名稱
	/**
	 * Each constant is the exact SQLite column name. The DDL, index statements, projection and map
	 * below all use these constants rather than literals, so renaming a constant here renames the
	 * column everywhere in this class.
	 */
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_TABLETSERIALNO = "TabletSerialNO";
	public static final String COLUMN_NAME_ORDERID = "OrderID";
	public static final String COLUMN_NAME_VIEWORDER = "ViewOrder";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_USERNO = "UserNO";
	public static final String COLUMN_NAME_ORDERDT = "OrderDT";
	public static final String COLUMN_NAME_LASTDT = "LastDT";
	public static final String COLUMN_NAME_SELLDT = "SellDT";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_PAYKIND = "PayKind";
	public static final String COLUMN_NAME_PAYNEXTMONTH = "PayNextMonth";
	public static final String COLUMN_NAME_SALESID = "SalesID";
	public static final String COLUMN_NAME_STATUS = "Status";
	public static final String COLUMN_NAME_NOTE1 = "Note1";
	public static final String COLUMN_NAME_NOTE2 = "Note2";
	public static final String COLUMN_NAME_CUSTOMERNO = "CustomerNO";
	public static final String COLUMN_NAME_PDAID = "PdaId";
	public static final String COLUMN_NAME_UPLOADFLAG = "UploadFlag";
	public static final String COLUMN_NAME_REPLYFLAG = "ReplyFlag";
	public static final String COLUMN_NAME_CUSTOMERSTOCK = "CustomerStock";
	public static final String COLUMN_NAME_PAIDAMOUNT = "PaidAmount";
	public static final String COLUMN_NAME_DISCAMOUNT = "DiscAmount";
	public static final String COLUMN_NAME_DUEAMOUNT = "DueAmount";
	public static final String COLUMN_NAME_VERSIONNO = "VersionNo";
	/**
	 * This column is backed by the field primary and the accessors getPrimary/setPrimary, not by
	 * an isPrimary-style name.
	 */
	public static final String COLUMN_NAME_ISPRIMARY = "IsPrimary";

	/**
	 * IF NOT EXISTS lets this run on every start without error. SerialID is assigned by SQLite.
	 */
	public static final String CREATE_CMD = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " ("
		+ COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_NAME_TABLETSERIALNO + " TEXT,"
		+ COLUMN_NAME_ORDERID + " INTEGER,"
		+ COLUMN_NAME_VIEWORDER + " INTEGER,"
		+ COLUMN_NAME_COMPANYID + " INTEGER,"
		+ COLUMN_NAME_USERNO + " TEXT,"
		+ COLUMN_NAME_ORDERDT + " TEXT,"
		+ COLUMN_NAME_LASTDT + " TEXT,"
		+ COLUMN_NAME_SELLDT + " TEXT,"
		+ COLUMN_NAME_CUSTOMERID + " INTEGER,"
		+ COLUMN_NAME_PAYKIND + " INTEGER,"
		+ COLUMN_NAME_PAYNEXTMONTH + " INTEGER,"
		+ COLUMN_NAME_SALESID + " INTEGER,"
		+ COLUMN_NAME_STATUS + " INTEGER,"
		+ COLUMN_NAME_NOTE1 + " TEXT,"
		+ COLUMN_NAME_NOTE2 + " TEXT,"
		+ COLUMN_NAME_CUSTOMERNO + " TEXT,"
		+ COLUMN_NAME_PDAID + " INTEGER,"
		+ COLUMN_NAME_UPLOADFLAG + " TEXT,"
		+ COLUMN_NAME_REPLYFLAG + " TEXT,"
		+ COLUMN_NAME_CUSTOMERSTOCK + " INTEGER,"
		+ COLUMN_NAME_PAIDAMOUNT + " REAL,"
		+ COLUMN_NAME_DISCAMOUNT + " REAL,"
		+ COLUMN_NAME_DUEAMOUNT + " REAL,"
		+ COLUMN_NAME_VERSIONNO + " TEXT,"
		+ COLUMN_NAME_ISPRIMARY + " INTEGER);";

	/**
	 * IF EXISTS turns dropping a table that was never created into a no-op instead of an error. In
	 * SQLite, dropping the table also removes its OrdersP1 to OrdersP4 indexes.
	 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS "
		+ TABLE_NAME;

	/**
	 * Each index is named TABLE_NAME plus P1 to P4, for example OrdersP3 on CustomerID. SQLite can
	 * use a composite index only for a leading prefix of its columns. OrdersP1 therefore serves a
	 * filter on TabletSerialNO, or on TabletSerialNO and OrderID, but not a filter on CompanyID
	 * alone; such a filter can use OrdersP2, where CompanyID comes first.
	 */
	public static final String CREATE_INDEX_CMD[] = {
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P1 ON " + TABLE_NAME + " (" + COLUMN_NAME_TABLETSERIALNO + "," + COLUMN_NAME_ORDERID + "," + COLUMN_NAME_VIEWORDER + "," + COLUMN_NAME_COMPANYID + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P2 ON " + TABLE_NAME + " (" + COLUMN_NAME_COMPANYID + "," + COLUMN_NAME_USERNO + "," + COLUMN_NAME_UPLOADFLAG + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P3 ON " + TABLE_NAME + " (" + COLUMN_NAME_CUSTOMERID + ");",
		"CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "P4 ON " + TABLE_NAME + " (" + COLUMN_NAME_ORDERDT + ");"
	};

	/**
	 * Positions follow CREATE_CMD exactly. A cursor built from this projection has SerialID at
	 * index 0, OrderDT at 6, PaidAmount at 21 and IsPrimary at 25. Inserting a column in the
	 * middle shifts every later index.
	 */
	protected static final String READ_ORDERS_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_TABLETSERIALNO,
		COLUMN_NAME_ORDERID,
		COLUMN_NAME_VIEWORDER,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_USERNO,
		COLUMN_NAME_ORDERDT,
		COLUMN_NAME_LASTDT,
		COLUMN_NAME_SELLDT,
		COLUMN_NAME_CUSTOMERID,
		COLUMN_NAME_PAYKIND,
		COLUMN_NAME_PAYNEXTMONTH,
		COLUMN_NAME_SALESID,
		COLUMN_NAME_STATUS,
		COLUMN_NAME_NOTE1,
		COLUMN_NAME_NOTE2,
		COLUMN_NAME_CUSTOMERNO,
		COLUMN_NAME_PDAID,
		COLUMN_NAME_UPLOADFLAG,
		COLUMN_NAME_REPLYFLAG,
		COLUMN_NAME_CUSTOMERSTOCK,
		COLUMN_NAME_PAIDAMOUNT,
		COLUMN_NAME_DISCAMOUNT,
		COLUMN_NAME_DUEAMOUNT,
		COLUMN_NAME_VERSIONNO,
		COLUMN_NAME_ISPRIMARY
	};

	// fields
	private long serialID;
	/**
	 * Fields follow the column order. Until they are set, int, long and double fields read as 0
	 * and reference fields read as null, and a fresh object's getters return exactly these
	 * defaults.
	 */
	private String tabletSerialNO;
	private int orderID;
	private int viewOrder;
	private int companyID;
	private String userNO;
	/**
	 * OrderDT, LastDT and SellDT are declared TEXT in CREATE_CMD but held here as Date, so each
	 * value has to be converted to text when a row is written and parsed back when it is read.
	 */
	private Date orderDT;
	private Date lastDT;
	private Date sellDT;
	private int customerID;
	private int payKind;
	/**
	 * Integer rather than int, so null can represent an absent PayNextMonth. Unboxing a null
	 * returned by getPayNextMonth into an int throws NullPointerException.
	 */
	private Integer payNextMonth;
	private int salesID;
	private int status;
	private String note1;
	private String note2;
	private String customerNO;
	private int pdaId;
	private String uploadFlag;
	private String replyFlag;
	/**
	 * Nullable in the same way as payNextMonth: assigning a null from getCustomerStock to an int
	 * throws NullPointerException.
	 */
	private Integer customerStock;
	/**
	 * The three amounts are doubles stored in REAL columns, so binary floating-point rounding
	 * applies; for example, 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
	 */
	private double paidAmount;
	private double discAmount;
	private double dueAmount;
	private String versionNo;
	private int primary;

	/**
	 * Identity map for SQLiteQueryBuilder: every column mapped to itself.
	 */
	HashMap projectionMap;

	/**
	 * Builds a separate map for each instance, with 26 entries whose keys and values are the same
	 * column constants, so a lookup of any column returns that same name. A new column needs an
	 * entry here as well as in CREATE_CMD and the projection.
	 */
	public BaseOrders() {
		super();
		projectionMap = new HashMap();
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_TABLETSERIALNO, COLUMN_NAME_TABLETSERIALNO);
		projectionMap.put(COLUMN_NAME_ORDERID, COLUMN_NAME_ORDERID);
		projectionMap.put(COLUMN_NAME_VIEWORDER, COLUMN_NAME_VIEWORDER);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_ORDERDT, COLUMN_NAME_ORDERDT);
		projectionMap.put(COLUMN_NAME_LASTDT, COLUMN_NAME_LASTDT);
		projectionMap.put(COLUMN_NAME_SELLDT, COLUMN_NAME_SELLDT);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_PAYKIND, COLUMN_NAME_PAYKIND);
		projectionMap.put(COLUMN_NAME_PAYNEXTMONTH, COLUMN_NAME_PAYNEXTMONTH);
		projectionMap.put(COLUMN_NAME_SALESID, COLUMN_NAME_SALESID);
		projectionMap.put(COLUMN_NAME_STATUS, COLUMN_NAME_STATUS);
		projectionMap.put(COLUMN_NAME_NOTE1, COLUMN_NAME_NOTE1);
		projectionMap.put(COLUMN_NAME_NOTE2, COLUMN_NAME_NOTE2);
		projectionMap.put(COLUMN_NAME_CUSTOMERNO, COLUMN_NAME_CUSTOMERNO);
		projectionMap.put(COLUMN_NAME_PDAID, COLUMN_NAME_PDAID);
		projectionMap.put(COLUMN_NAME_UPLOADFLAG, COLUMN_NAME_UPLOADFLAG);
		projectionMap.put(COLUMN_NAME_REPLYFLAG, COLUMN_NAME_REPLYFLAG);
		projectionMap.put(COLUMN_NAME_CUSTOMERSTOCK, COLUMN_NAME_CUSTOMERSTOCK);
		projectionMap.put(COLUMN_NAME_PAIDAMOUNT, COLUMN_NAME_PAIDAMOUNT);
		projectionMap.put(COLUMN_NAME_DISCAMOUNT, COLUMN_NAME_DISCAMOUNT);
		projectionMap.put(COLUMN_NAME_DUEAMOUNT, COLUMN_NAME_DUEAMOUNT);
		projectionMap.put(COLUMN_NAME_VERSIONNO, COLUMN_NAME_VERSIONNO);
		projectionMap.put(COLUMN_NAME_ISPRIMARY, COLUMN_NAME_ISPRIMARY);
	}

	public int getCompanyID() {
		return companyID;
	}

	/**
	 * Returns the shared static DDL, so every instance reports the same statement whatever its
	 * field values are.
	 */
	@Override
	public String getCreateCMD() {
		return CREATE_CMD;
	}

	/**
	 * Returns the static array itself, not a copy, so writing into an element would change the
	 * index list for every instance.
	 */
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

	public Integer getCustomerStock() {
		return customerStock;
	}

	public double getDiscAmount() {
		return discAmount;
	}

	@Override
	public String getDropCMD() {
		return DROP_CMD;
	}

	public double getDueAmount() {
		return dueAmount;
	}

	public Date getLastDT() {
		return lastDT;
	}

	public String getNote1() {
		return note1;
	}

	public String getNote2() {
		return note2;
	}

	public Date getOrderDT() {
		return orderDT;
	}

	public int getOrderID() {
		return orderID;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public int getPayKind() {
		return payKind;
	}

	public Integer getPayNextMonth() {
		return payNextMonth;
	}

	public int getPdaId() {
		return pdaId;
	}

	public int getPrimary() {
		return primary;
	}

	public String getReplyFlag() {
		return replyFlag;
	}

	public int getSalesID() {
		return salesID;
	}

	public Date getSellDT() {
		return sellDT;
	}

	public long getSerialID() {
		return serialID;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The same name is built into CREATE_CMD, DROP_CMD and every index name, so changing
	 * TABLE_NAME changes all of them together.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getTabletSerialNO() {
		return tabletSerialNO;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public String getUserNO() {
		return userNO;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public int getViewOrder() {
		return viewOrder;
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

	public void setCustomerStock(Integer customerStock) {
		this.customerStock = customerStock;
	}

	public void setDiscAmount(double discAmount) {
		this.discAmount = discAmount;
	}

	public void setDueAmount(double dueAmount) {
		this.dueAmount = dueAmount;
	}

	public void setLastDT(Date lastDT) {
		this.lastDT = lastDT;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public void setOrderDT(Date orderDT) {
		this.orderDT = orderDT;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPayKind(int payKind) {
		this.payKind = payKind;
	}

	public void setPayNextMonth(Integer payNextMonth) {
		this.payNextMonth = payNextMonth;
	}

	public void setPdaId(int pdaId) {
		this.pdaId = pdaId;
	}

	public void setPrimary(int primary) {
		this.primary = primary;
	}

	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}

	public void setSalesID(int salesID) {
		this.salesID = salesID;
	}

	public void setSellDT(Date sellDT) {
		this.sellDT = sellDT;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTabletSerialNO(String tabletSerialNO) {
		this.tabletSerialNO = tabletSerialNO;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}

}
