package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * BaseDistributions.java
 * 
 * 客戶產品鋪貨檔
 */
public abstract class BaseDistributions extends BaseOM{
	
	/** The table name of Distributions */
	public static final String TABLE_NAME = "Distributions";

	public static final String TABLE_CH_NAME = "客戶產品鋪貨檔";
	
	/** The table group name. */
	public static final String TABLE_GROUP_NAME ="產品資料";
	
	/** 序號. */
	public static final String COLUMN_NAME_SERIALID = "SerialID";

	/** 業務員. */
	public static final String COLUMN_NAME_USERNO = "UserNO";

	/** 客戶群組. */
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	
	/** 客戶編號. */
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";

	/** 商品代號. */
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	
	
	/**
	 * The READ_DISTRIBUTIONS_*_INDEX constants below are positions in this array: SerialID 0
	 * through ItemID 4. Reordering the array requires renumbering them.
	 */
	protected static final String[] READ_DISTRIBUTIONS_PROJECTION = { COLUMN_NAME_SERIALID, COLUMN_NAME_USERNO, COLUMN_NAME_COMPANYID, COLUMN_NAME_CUSTOMERID, 
		COLUMN_NAME_ITEMID };
	
	/** READ_DISTRIBUTIONS_PROJECTION's columnName SerialID index. */
	protected static final int READ_DISTRIBUTIONS_SERIALID_INDEX = 0;
	/** READ_DISTRIBUTIONS_PROJECTION's columnName UserNO index. */
	protected static final int READ_DISTRIBUTIONS_USERNO_INDEX = 1;
	/** READ_DISTRIBUTIONS_PROJECTION's columnName CompanyID index. */
	protected static final int READ_DISTRIBUTIONS_COMPANYID_INDEX = 2;
	/** READ_DISTRIBUTIONS_PROJECTION's columnName CustomerID index. */
	protected static final int READ_DISTRIBUTIONS_CUSTOMERID_INDEX = 3;
	/** READ_DISTRIBUTIONS_PROJECTION's columnName ItemID index. */
	protected static final int READ_DISTRIBUTIONS_ITEMID_INDEX = 4;
	
	/** 序號. */
	private long serialID;
	
	/** 業務員. */
	private String userNO;
	
	/** 客戶群組. */
	private int companyID;
	
	/** 客戶編號. */
	private int customerID;
	
	/** 商品代號. */
	private int itemID;

	/** Maps each column name to itself. */
	HashMap projectionMap = new HashMap();
	
	/**
	 * Maps each column to its own name. A new column must be added here as well as to the
	 * projection and the create command.
	 */
	public BaseDistributions(){
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_ITEMID, COLUMN_NAME_ITEMID);
	}
	
	
	/**
	 * Gets the company id.
	 * 
	 * @return the company id
	 */
	public int getCompanyID() {
		return companyID;
	}


	/**
	 * Gets the creates the cmd.
	 * 
	 * @return the creates the cmd
	 */
	@Override
	public String getCreateCMD() {
		// Column names must match the COLUMN_NAME_* constants. SerialID is assigned by SQLite on
		// insert.
		return "CREATE TABLE IF NOT EXISTS "
		+ this.getTableName() 
		+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "UserNO TEXT,"
		+ "CompanyID INTEGER,"
		+ "CustomerID INTEGER,"
		+ "ItemID INTEGER);";
	}

	/**
	 * Gets the creates the index cmd.
	 * 
	 * @return the creates the index cmd
	 */
	@Override
	public String[] getCreateIndexCMD() {
		// Index names are the table name plus P1 to P4, so they are unique per company table.
		// Unlike ConsignSales, ItemID is indexed here.
		return new String[]{
				"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P1 ON " + this.getTableName()
				+ " (UserNO);",
				
				"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P2 ON " + this.getTableName()
				+ " (CompanyID);",
				
				"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P3 ON " + this.getTableName()
				+ " (CustomerID);",
				
				"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P4 ON " + this.getTableName()
				+ " (ItemID);"};
	}	
	
	
	
	/**
	 * Gets the customer id.
	 * 
	 * @return the customer id
	 */
	public int getCustomerID() {
		return customerID;
	}

	/**
	 * Gets the drop cmd.
	 * 
	 * @return the drop cmd
	 */
	@Override
	public String getDropCMD() {
		return "DROP TABLE IF EXISTS " + this.getTableName();
	}
	
	/**
	 * Gets the item id.
	 * 
	 * @return the item id
	 */
	public int getItemID() {
		return itemID;
	}

	/**
	 * Gets the serial id.
	 * 
	 * @return the serial id
	 */
	public long getSerialID() {
		return serialID;
	}

	/**
	 * Gets the table name.
	 * 
	 * @return the table name
	 */
	@Override
	public String getTableName() {
		// The real table name always carries a company suffix, so TABLE_NAME is only the prefix. A
		// nonzero getTableCompanyID() wins; otherwise companyID is used, e.g. Distributions_7 for
		// companyID 7.
		return "Distributions_" + (this.getTableCompanyID() == 0 ? companyID : this.getTableCompanyID());
	}
	
	/**
	 * Gets the user no.
	 * 
	 * @return the user no
	 */
	public String getUserNO() {
		return userNO;
	}
	
	/**
	 * Sets the company id.
	 * 
	 * @param companyID the new company id
	 */
	public void setCompanyID(int companyID) {
		// When getTableCompanyID() is 0, this changes which table the create, index and drop
		// commands target.
		this.companyID = companyID;
	}
	
	/**
	 * Sets the customer id.
	 * 
	 * @param customerID the new customer id
	 */
	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}
	
	/**
	 * Sets the item id.
	 * 
	 * @param itemID the new item id
	 */
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}
	
	/**
	 * Sets the serial id.
	 * 
	 * @param serialID the new serial id
	 */
	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}
	
	/**
	 * Sets the user no.
	 * 
	 * @param userNO the new user no
	 */
	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}
	
}
