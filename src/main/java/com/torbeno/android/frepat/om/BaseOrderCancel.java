/*
 * Describes a per-company table of records that carry a cancel number, three dates, four amounts,
 * a link value and a note, and holds one record in memory. The column constants drive the
 * projection array with its index constants, the identity map built in the constructor, and the
 * CREATE TABLE, CREATE INDEX and DROP statements. Each statement takes its table name from
 * getTableName, which appends the BaseOM company value, so one class addresses a separate physical
 * table per company. The class itself only builds SQL text and holds values; it runs no
 * statements.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

public abstract class BaseOrderCancel extends BaseOM {	
	public static final String TABLE_NAME = "OrderCancel";
	public static final String TABLE_CH_NAME = "訂單沖銷資料";
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_CANCELNO = "CancelNo";
	public static final String COLUMN_NAME_ISSUEDATE = "IssueDate";
	public static final String COLUMN_NAME_SETTLEDATE = "SettleDate";
	public static final String COLUMN_NAME_RECEIVEAMOUNT = "ReceiveAmount";
	public static final String COLUMN_NAME_ACTAMOUNT = "ActAmount";
	public static final String COLUMN_NAME_DISCAMOUNT = "DiscAmount";
	public static final String COLUMN_NAME_BADAMOUNT = "BadAmount";
	public static final String COLUMN_NAME_RECEIVEDATE = "ReceiveDate";
	public static final String COLUMN_NAME_ORDERSSERIALID = "OrdersSerialID";
	public static final String COLUMN_NAME_NOTE = "Note";
	public static final String COLUMN_NAME_CANCELID = "CancelID";
	
	/**
	 * These fourteen positions, 0 through 13, must match the order of READ_ORDERCANCEL_PROJECTION.
	 * Inserting a column in the middle of the array shifts every later index.
	 */
	protected static final int READ_ORDERCANCEL_SERIALID_INDEX = 0;
	protected static final int READ_ORDERCANCEL_COMPANYID_INDEX = 1;
	protected static final int READ_ORDERCANCEL_CUSTOMERID_INDEX = 2;
	protected static final int READ_ORDERCANCEL_CANCELNO_INDEX = 3;
	protected static final int READ_ORDERCANCEL_ISSUEDATE_INDEX = 4;
	protected static final int READ_ORDERCANCEL_SETTLEDATE_INDEX = 5;
	protected static final int READ_ORDERCANCEL_RECEIVEAMOUNT_INDEX = 6;
	protected static final int READ_ORDERCANCEL_ACTAMOUNT_INDEX = 7;
	protected static final int READ_ORDERCANCEL_DISCAMOUNT_INDEX = 8;
	protected static final int READ_ORDERCANCEL_BADAMOUNT_INDEX = 9;
	protected static final int READ_ORDERCANCEL_RECEIVEDATE_INDEX = 10;
	protected static final int READ_ORDERCANCEL_ORDERSSERIALID_INDEX = 11;
	protected static final int READ_ORDERCANCEL_NOTE_INDEX = 12;
	protected static final int READ_ORDERCANCEL_CANCELID_INDEX = 13;

	/**
	 * The trailing comma after the last entry is legal Java and adds no element.
	 */
	protected static final String[] READ_ORDERCANCEL_PROJECTION = new String[] {
		COLUMN_NAME_SERIALID, // 0
		COLUMN_NAME_COMPANYID, // 1
		COLUMN_NAME_CUSTOMERID, // 2
		COLUMN_NAME_CANCELNO, // 3
		COLUMN_NAME_ISSUEDATE, // 4
		COLUMN_NAME_SETTLEDATE, // 5		
		COLUMN_NAME_RECEIVEAMOUNT, // 6
		COLUMN_NAME_ACTAMOUNT, // 7
		COLUMN_NAME_DISCAMOUNT, // 8
		COLUMN_NAME_BADAMOUNT, // 9
		COLUMN_NAME_RECEIVEDATE, // 10
		COLUMN_NAME_ORDERSSERIALID, // 11
		COLUMN_NAME_NOTE, // 12
		COLUMN_NAME_CANCELID, // 13
	};

	private long serialID;
	private int companyID;
	private int customerID;
	private String cancelNo;
	/**
	 * The three Date fields sit in TEXT columns in getCreateCMD. This class converts neither way,
	 * so whoever writes or reads the row must supply that conversion.
	 */
	private Date issueDate;
	private Date settleDate;
	/**
	 * The four amounts are independent doubles stored as REAL. The class derives none of them from
	 * the others.
	 */
	private double receiveAmount;
	private double actAmount;
	private double discAmount;
	private double badAmount;
	private Date receiveDate;
	/**
	 * Stored as a plain INTEGER with no foreign-key clause, so the database does not check that
	 * the value matches any row.
	 */
	private long ordersSerialID;
	private String note;
	private int cancelID;
	/**
	 * Raw map, visible within the package, whose keys and values are identical column names.
	 */
	HashMap projectionMap = new HashMap();
	
	/**
	 * Registers all fourteen columns, each mapped to itself. A column added to the projection must
	 * also be added here to stay in the map.
	 */
	public BaseOrderCancel(){
	
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_CANCELNO, COLUMN_NAME_CANCELNO);
		projectionMap.put(COLUMN_NAME_ISSUEDATE, COLUMN_NAME_ISSUEDATE);
		projectionMap.put(COLUMN_NAME_SETTLEDATE, COLUMN_NAME_SETTLEDATE);		
		projectionMap.put(COLUMN_NAME_RECEIVEAMOUNT, COLUMN_NAME_RECEIVEAMOUNT);
		projectionMap.put(COLUMN_NAME_ACTAMOUNT, COLUMN_NAME_ACTAMOUNT);
		projectionMap.put(COLUMN_NAME_DISCAMOUNT, COLUMN_NAME_DISCAMOUNT);
		projectionMap.put(COLUMN_NAME_BADAMOUNT, COLUMN_NAME_BADAMOUNT);
		projectionMap.put(COLUMN_NAME_RECEIVEDATE, COLUMN_NAME_RECEIVEDATE);
		projectionMap.put(COLUMN_NAME_ORDERSSERIALID, COLUMN_NAME_ORDERSSERIALID);
		projectionMap.put(COLUMN_NAME_NOTE, COLUMN_NAME_NOTE);
		projectionMap.put(COLUMN_NAME_CANCELID, COLUMN_NAME_CANCELID);

	}
	
	public double getActAmount() {
		return actAmount;
	}
	
	public double getBadAmount() {
		return badAmount;
	}
	
	public int getCancelID() {
		return cancelID;
	}
	
	public String getCancelNo() {
		return cancelNo;
	}
	
	public int getCompanyID() {
		return companyID;
	}
	
	/**
	 * Column types follow the field types: the int fields and the long link are INTEGER, the
	 * amounts REAL, and the strings and dates TEXT. SerialID is the autoincrement key, so inserts
	 * can leave it out.
	 */
	public String getCreateCMD(){
		StringBuilder CreateCMD = new StringBuilder();
	    CreateCMD.append("CREATE TABLE IF NOT EXISTS ")
	    .append(getTableName())
	    .append(" (")
	    .append(COLUMN_NAME_SERIALID)
	    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
	    .append(COLUMN_NAME_COMPANYID).append(" INTEGER,")
	    .append(COLUMN_NAME_CUSTOMERID).append(" INTEGER,")
	    .append(COLUMN_NAME_CANCELNO).append(" TEXT,")
	    .append(COLUMN_NAME_ISSUEDATE).append(" TEXT,")	    
	    .append(COLUMN_NAME_SETTLEDATE).append(" TEXT,")
	    .append(COLUMN_NAME_RECEIVEAMOUNT).append(" REAL,")
	    .append(COLUMN_NAME_ACTAMOUNT).append(" REAL,")
	    .append(COLUMN_NAME_DISCAMOUNT).append(" REAL,")
	    .append(COLUMN_NAME_BADAMOUNT).append(" REAL,")	    
	    .append(COLUMN_NAME_RECEIVEDATE).append(" TEXT,")
	    .append(COLUMN_NAME_ORDERSSERIALID).append(" INTEGER,")
	    .append(COLUMN_NAME_NOTE).append(" TEXT,")
	    .append(COLUMN_NAME_CANCELID).append(" INTEGER")
	    .append(")"
	    		+ ";");	    
	    return CreateCMD.toString();
	}
	
	/**
	 * Builds five indexes, P1 to P5, on CompanyID, CustomerID, CancelNo, IssueDate and SettleDate.
	 * With a company value of 7, the IssueDate index is named OrderCancel_7P4. Because names carry
	 * the table name, P1 here never clashes with P1 of another table. The array length of five
	 * must grow with any new index.
	 */
	public String[] getCreateIndexCMD(){
		int index=0;
		String[] idxCmd = new String[5];

	    StringBuilder idx1 = new StringBuilder();
	    // The doubled space between CREATE and INDEX is ordinary whitespace to the SQL parser.
	    idx1.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
	    			.append(getTableName())
	    			.append("P").append(++index)
	    			.append(" ON ").append(getTableName())
	    			.append(" (").append(COLUMN_NAME_COMPANYID)
	    			.append(");");
	    idxCmd[0]=idx1.toString();

		StringBuilder idx2 = new StringBuilder();
		idx2.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_CUSTOMERID)
					.append(");");
		idxCmd[1]=idx2.toString();

		StringBuilder idx3 = new StringBuilder();

		idx3.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_CANCELNO)
					.append(");");
		idxCmd[2]=idx3.toString();
		
		StringBuilder idx4 = new StringBuilder();

		idx4.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_ISSUEDATE)
					.append(");");
		idxCmd[3]=idx4.toString();
		
		StringBuilder idx5 = new StringBuilder();

		idx5.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_SETTLEDATE)
					.append(");");
		idxCmd[4]=idx5.toString();
		
	    return idxCmd;
	}
	
	public int getCustomerID() {
		return customerID;
	}
	public double getDiscAmount() {
		return discAmount;
	}
	
	/**
	 * Drops the same company-suffixed table that getCreateCMD creates. Its indexes go with it, so
	 * getCreateIndexCMD must be run again after recreating the table.
	 */
	public String getDropCMD(){
		
	    StringBuilder DropCMD = new StringBuilder();
	    DropCMD.append("DROP TABLE IF EXISTS ").append(getTableName());
	    return DropCMD.toString();
	}
	
	public Date getIssueDate() {
		return issueDate;
	}
	
	public String getNote() {
		return note;
	}
	
	public long getOrdersSerialID() {
		return ordersSerialID;
	}
	
	public double getReceiveAmount() {
		return receiveAmount;
	}
	
	public Date getReceiveDate() {
		return receiveDate;
	}
	
	public long getSerialID() {
		return serialID;
	}

	public Date getSettleDate() {
		return settleDate;
	}
	
	/**
	 * This overrides the BaseOM method even without the annotation. The suffix comes from
	 * getTableCompanyID, not from this class's companyID field.
	 */
	public String getTableName() {
		return TABLE_NAME+"_"+getTableCompanyID();
	}
	
	public void setActAmount(double actAmount) {
		this.actAmount = actAmount;
	}
	
	public void setBadAmount(double badAmount) {
		this.badAmount = badAmount;
	}
	
	public void setCancelID(int cancelID) {
		this.cancelID = cancelID;
	}
	
	public void setCancelNo(String cancelNo) {
		this.cancelNo = cancelNo;
	}
	
	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}
	
	public void setDiscAmount(double discAmount) {
		this.discAmount = discAmount;
	}

	/**
	 * The Date reference is kept as given, so later changes to that object show through
	 * getIssueDate.
	 */
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrdersSerialID(long ordersSerialID) {
		this.ordersSerialID = ordersSerialID;
	}

	public void setReceiveAmount(double receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	
	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	/**
	 * Like the other Date setters, this stores the caller's object itself rather than a copy.
	 */
	public void setSettleDate(Date settleDate) {
		this.settleDate = settleDate;
	}	
}
