/*
 * Describes a per-company table of records that carry a check number, due and cash dates, an
 * amount, bank and account strings, a link value and a note, and holds one record in memory. The
 * column constants feed the projection array and its index constants, the identity map filled in
 * the constructor, and the generated CREATE TABLE, CREATE INDEX and DROP statements. All
 * statements name the table through getTableName, so the BaseOM company value selects the physical
 * table. Nothing here runs SQL; callers execute the returned strings.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

public abstract class BaseOrderCheck extends BaseOM {	
	public static final String TABLE_NAME = "OrderCheck";
	public static final String TABLE_CH_NAME = "訂單收票資料";
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";
	public static final String COLUMN_NAME_CHECKNO = "CheckNo";
	public static final String COLUMN_NAME_DUEDATE = "DueDate";
	public static final String COLUMN_NAME_CASHDATE = "CashDate";
	public static final String COLUMN_NAME_AMOUNT = "Amount";
	public static final String COLUMN_NAME_BANK = "Bank";
	public static final String COLUMN_NAME_ACCOUNTNO = "AccountNo";
	public static final String COLUMN_NAME_ORDERSSERIALID = "OrdersSerialID";
	public static final String COLUMN_NAME_NOTE = "Note";
	
	/**
	 * Eleven positions, 0 through 10, that must track READ_ORDERCHECK_PROJECTION entry for entry.
	 * A mismatch silently reads the wrong column.
	 */
	protected static final int READ_ORDERCHECK_SERIALID_INDEX = 0;
	protected static final int READ_ORDERCHECK_COMPANYID_INDEX = 1;
	protected static final int READ_ORDERCHECK_CUSTOMERID_INDEX = 2;
	protected static final int READ_ORDERCHECK_CHECKNO_INDEX = 3;
	protected static final int READ_ORDERCHECK_DUEDATE_INDEX = 4;
	protected static final int READ_ORDERCHECK_CASHDATE_INDEX = 5;
	protected static final int READ_ORDERCHECK_AMOUNT_INDEX = 6;
	protected static final int READ_ORDERCHECK_BANK_INDEX = 7;
	protected static final int READ_ORDERCHECK_ACCOUNTNO_INDEX = 8;
	protected static final int READ_ORDERCHECK_ORDERSSERIALID_INDEX = 9;
	protected static final int READ_ORDERCHECK_NOTE_INDEX = 10;
	
	protected static final String[] READ_ORDERCHECK_PROJECTION = new String[] {
		COLUMN_NAME_SERIALID, // 0
		COLUMN_NAME_COMPANYID, // 1
		COLUMN_NAME_CUSTOMERID, // 2
		COLUMN_NAME_CHECKNO, // 3
		COLUMN_NAME_DUEDATE, // 4
		COLUMN_NAME_CASHDATE, // 5
		COLUMN_NAME_AMOUNT, // 6
		COLUMN_NAME_BANK, // 7
		COLUMN_NAME_ACCOUNTNO, // 8
		COLUMN_NAME_ORDERSSERIALID, // 9
		COLUMN_NAME_NOTE, // 10
	};

	private long serialID;
	private int companyID;
	private int customerID;
	private String checkNo;
	/**
	 * dueDate and cashDate are Dates but their columns are TEXT. Turning one into the other is
	 * left to the code that writes or reads rows.
	 */
	private Date dueDate;
	private Date cashDate;
	/**
	 * The single amount is a double stored as REAL.
	 */
	private double amount;
	private String bank;
	private String accountNo;
	/**
	 * Kept as a plain INTEGER with no constraint, so the database accepts any value.
	 */
	private long ordersSerialID;
	private String note;
	/**
	 * Raw, package-visible map pairing each column name with itself.
	 */
	HashMap projectionMap = new HashMap();
	
	/**
	 * Puts all eleven column names into projectionMap, each mapped to itself. A new column needs
	 * an entry here as well as in the projection.
	 */
	public BaseOrderCheck(){
	
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_CHECKNO, COLUMN_NAME_CHECKNO);
		projectionMap.put(COLUMN_NAME_DUEDATE, COLUMN_NAME_DUEDATE);
		projectionMap.put(COLUMN_NAME_CASHDATE, COLUMN_NAME_CASHDATE);		
		projectionMap.put(COLUMN_NAME_AMOUNT, COLUMN_NAME_AMOUNT);
		projectionMap.put(COLUMN_NAME_BANK, COLUMN_NAME_BANK);
		projectionMap.put(COLUMN_NAME_ACCOUNTNO, COLUMN_NAME_ACCOUNTNO);
		projectionMap.put(COLUMN_NAME_ORDERSSERIALID, COLUMN_NAME_ORDERSSERIALID);
		projectionMap.put(COLUMN_NAME_NOTE, COLUMN_NAME_NOTE);
	}
	
	public String getAccountNo() {
		return accountNo;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public String getBank() {
		return bank;
	}
	
	public Date getCashDate() {
		return cashDate;
	}
	
	public String getCheckNo() {
		return checkNo;
	}
	
	public int getCompanyID() {
		return companyID;
	}
	
	/**
	 * SerialID is the autoincrement key; CompanyID, CustomerID and OrdersSerialID are INTEGER,
	 * Amount is REAL and the rest are TEXT. The trailing semicolon ends the single statement.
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
	    .append(COLUMN_NAME_CHECKNO).append(" TEXT,")
	    .append(COLUMN_NAME_DUEDATE).append(" TEXT,")	    
	    .append(COLUMN_NAME_CASHDATE).append(" TEXT,")
	    .append(COLUMN_NAME_AMOUNT).append(" REAL,")
	    .append(COLUMN_NAME_BANK).append(" TEXT,")
	    .append(COLUMN_NAME_ACCOUNTNO).append(" TEXT,")
	    .append(COLUMN_NAME_ORDERSSERIALID).append(" INTEGER,")
	    .append(COLUMN_NAME_NOTE).append(" TEXT")
	    .append(")"
	    		+ ";");	    
	    return CreateCMD.toString();
	}
	
	/**
	 * Five indexes, P1 to P5, cover CompanyID, CustomerID, CheckNo, DueDate and CashDate. Bank,
	 * AccountNo and Note are not indexed. With a company value of 3, the CheckNo index is named
	 * OrderCheck_3P3. The fixed array of five must grow with any new index.
	 */
	public String[] getCreateIndexCMD(){
		int index=0;
		String[] idxCmd = new String[5];

	    StringBuilder idx1 = new StringBuilder();
	    // The two spaces between CREATE and INDEX are harmless whitespace in SQL.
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
					.append(" (").append(COLUMN_NAME_CHECKNO)
					.append(");");
		idxCmd[2]=idx3.toString();
		
		StringBuilder idx4 = new StringBuilder();

		idx4.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_DUEDATE)
					.append(");");
		idxCmd[3]=idx4.toString();
		
		StringBuilder idx5 = new StringBuilder();

		idx5.append("CREATE ").append(" INDEX").append(" IF NOT EXISTS ")
					.append(getTableName())
					.append("P").append(++index)
					.append(" ON ").append(getTableName())
					.append(" (").append(COLUMN_NAME_CASHDATE)
					.append(");");
		idxCmd[4]=idx5.toString();
		
	    return idxCmd;
	}
	
	public int getCustomerID() {
		return customerID;
	}
	
	/**
	 * Targets the same suffixed table as getCreateCMD. IF EXISTS makes the call harmless when the
	 * table is absent.
	 */
	public String getDropCMD(){
		
	    StringBuilder DropCMD = new StringBuilder();
	    DropCMD.append("DROP TABLE IF EXISTS ").append(getTableName());
	    return DropCMD.toString();
	}
	
	public Date getDueDate() {
		return dueDate;
	}
	
	public String getNote() {
		return note;
	}
	
	public long getOrdersSerialID() {
		return ordersSerialID;
	}
	
	public long getSerialID() {
		return serialID;
	}
	
	/**
	 * Uses getTableCompanyID rather than the companyID field, so setCompanyID does not change
	 * which table is addressed.
	 */
	public String getTableName() {
		return TABLE_NAME+"_"+getTableCompanyID();
	}
	
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setBank(String bank) {
		this.bank = bank;
	}
	
	/**
	 * Stores the caller's Date object itself, so later changes to it show through getCashDate.
	 */
	public void setCashDate(Date cashDate) {
		this.cashDate = cashDate;
	}
	
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	
	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}
	
	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrdersSerialID(long ordersSerialID) {
		this.ordersSerialID = ordersSerialID;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}
}
