package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.Date;
import java.util.HashMap;

/**
 * BaseConsignSales.java
 * 
 * 寄賣退貨檔
 */
public abstract class BaseConsignSales extends BaseOM{
	
	/** The table name of ConsignSales */
	public static final String TABLE_NAME = "ConsignSales";
	
	/** The chinese table name. */
	public static final String TABLE_CH_NAME = "寄賣退貨檔";
	
	/** The table group name. */
	public static final String TABLE_GROUP_NAME = "產品資料";

	/** The column name of 序號. */
	public static final String COLUMN_NAME_SERIALID = "SerialID";

	/** The column name of 業務員. */
	public static final String COLUMN_NAME_USERNO = "UserNO";

	/** The column name of 客戶群組. */
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";

	/** The column name of 客戶編號. */
	public static final String COLUMN_NAME_CUSTOMERID = "CustomerID";

	/** The column name of 流水號. */
	public static final String COLUMN_NAME_SELLNO = "SellNO";
	
	/** The column name of 類別. */
	public static final String COLUMN_NAME_STYPE = "SType";

	/** The column name of 日期. */
	public static final String COLUMN_NAME_SELLDT = "SellDT";

	/** The column name of 檢視順序. */
	public static final String COLUMN_NAME_VIEWORDER = "ViewOrder";

	/** The column name of 商品代號. */
	public static final String COLUMN_NAME_ITEMID = "ItemID";

	/** The column name of 數量. */
	public static final String COLUMN_NAME_QTY = "Qty";
	
	/** The column name of 單位. */
	public static final String COLUMN_NAME_UNIT = "Unit";
	
	/** The column name of 單價. */
	public static final String COLUMN_NAME_UPRICE = "Uprice";

	/**
	 * The READ_CONSIGNSALES_*_INDEX constants below are positions in this array, so any reorder or
	 * insert must shift them too. The order differs from the declaration order of the column
	 * names: SType is at 4 and SellNO is at 6.
	 */
	protected static final String[] READ_CONSIGNSALES_PROJECTION = { COLUMN_NAME_SERIALID, COLUMN_NAME_USERNO, COLUMN_NAME_COMPANYID, COLUMN_NAME_CUSTOMERID, 
		COLUMN_NAME_STYPE, COLUMN_NAME_SELLDT, COLUMN_NAME_SELLNO, COLUMN_NAME_VIEWORDER, COLUMN_NAME_ITEMID, COLUMN_NAME_QTY, 
		COLUMN_NAME_UNIT, COLUMN_NAME_UPRICE};

	/** READ_CONSIGNSALES_PROJECTION's columnName SerialID index. */
	protected static final int READ_CONSIGNSALES_SERIALID_INDEX = 0;
	/** READ_CONSIGNSALES_PROJECTION's columnName UserNO index. */
	protected static final int READ_CONSIGNSALES_USERNO_INDEX = 1;
	/** READ_CONSIGNSALES_PROJECTION's columnName CompanyID index. */
	protected static final int READ_CONSIGNSALES_COMPANYID_INDEX = 2;
	/** READ_CONSIGNSALES_PROJECTION's columnName CustomerID index. */
	protected static final int READ_CONSIGNSALES_CUSTOMERID_INDEX = 3;
	/** READ_CONSIGNSALES_PROJECTION's columnName SType index. */
	protected static final int READ_CONSIGNSALES_STYPE_INDEX = 4;
	/** READ_CONSIGNSALES_PROJECTION's columnName SellDT index. */
	protected static final int READ_CONSIGNSALES_SELLDT_INDEX = 5;
	/** READ_CONSIGNSALES_PROJECTION's columnName SellNO index. */
	protected static final int READ_CONSIGNSALES_SELLNO_INDEX = 6;
	/** READ_CONSIGNSALES_PROJECTION's columnName ViewOrder index. */
	protected static final int READ_CONSIGNSALES_VIEWORDER_INDEX = 7;
	/** READ_CONSIGNSALES_PROJECTION's columnName ItemID index. */
	protected static final int READ_CONSIGNSALES_ITEMID_INDEX = 8;
	/** READ_CONSIGNSALES_PROJECTION's columnName Qty index. */
	protected static final int READ_CONSIGNSALES_QTY_INDEX = 9;
	/** READ_CONSIGNSALES_PROJECTION's columnName Unit index. */
	protected static final int READ_CONSIGNSALES_UNIT_INDEX = 10;
	/** READ_CONSIGNSALES_PROJECTION's columnName Uprice index. */
	protected static final int READ_CONSIGNSALES_UPRICE_INDEX = 11;
	
	/** The Constant READ_CONSIGNSALES_PROJECTION1. */
	protected static final String[] READ_CONSIGNSALES_PROJECTION1 = { COLUMN_NAME_SERIALID, COLUMN_NAME_USERNO, COLUMN_NAME_COMPANYID, COLUMN_NAME_CUSTOMERID, 
		COLUMN_NAME_STYPE, COLUMN_NAME_SELLDT, COLUMN_NAME_SELLNO};
	
	/** 序號. */
	private long serialID;
	
	/** 業務員. */
	private String userNO;
	
	/** 客戶群組. */
	private int companyID;
	
	/** 客戶編號. */
	private int customerID;
	
	/** 類別. */
	private String sType;
	
	/** 日期. */
	private Date sellDT;
	
	/** 流水號. */
	private String sellNO;

	/** 檢視順序. */
	private int viewOrder;

	/** 商品代號. */
	private int itemID;

	/** 數量. */
	private double qty;
	
	/** 單位 */
	private String unit;
	
	/** 單價 */
	private double uprice;
	
	/** Maps each column name to itself. */
	HashMap projectionMap = new HashMap();

	/**
	 * Instantiates BaseConsignSales
	 */
	public BaseConsignSales(){
		// Every column is mapped to its own name. A column added to the table and projection must
		// also be added here, or it is missing from this map.
		projectionMap.put(COLUMN_NAME_SERIALID, COLUMN_NAME_SERIALID);
		projectionMap.put(COLUMN_NAME_USERNO, COLUMN_NAME_USERNO);
		projectionMap.put(COLUMN_NAME_COMPANYID, COLUMN_NAME_COMPANYID);
		projectionMap.put(COLUMN_NAME_CUSTOMERID, COLUMN_NAME_CUSTOMERID);
		projectionMap.put(COLUMN_NAME_STYPE, COLUMN_NAME_STYPE);
		projectionMap.put(COLUMN_NAME_SELLDT, COLUMN_NAME_SELLDT);
		projectionMap.put(COLUMN_NAME_SELLNO, COLUMN_NAME_SELLNO);
		projectionMap.put(COLUMN_NAME_VIEWORDER, COLUMN_NAME_VIEWORDER);
		projectionMap.put(COLUMN_NAME_ITEMID, COLUMN_NAME_ITEMID);
		projectionMap.put(COLUMN_NAME_QTY, COLUMN_NAME_QTY);
		projectionMap.put(COLUMN_NAME_UNIT, COLUMN_NAME_UNIT);
		projectionMap.put(COLUMN_NAME_UPRICE, COLUMN_NAME_UPRICE);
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
		// Column names here must match the COLUMN_NAME_* constants exactly. SerialID is
		// AUTOINCREMENT, so SQLite assigns it on insert. SellDT is a TEXT column while the field
		// is a Date, so the value is converted on the way in and out.
		return "CREATE TABLE IF NOT EXISTS "
		+ this.getTableName() 
		+ " (SerialID INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "UserNO TEXT,"
		+ "CompanyID INTEGER,"
		+ "CustomerID INTEGER,"
		+ "SType TEXT,"
		+ "SellDT TEXT,"
		+ "SellNO TEXT,"
		+ "ViewOrder INTEGER,"
		+ "ItemID INTEGER,"
		+ "Qty REAL,"
		+ "Unit TEXT,"
		+ "Uprice REAL);";
	}

	/**
	 * Gets the creates the index cmd.
	 * 
	 * @return the creates the index cmd
	 */
	@Override
	public String[] getCreateIndexCMD() {
		// Index names are the table name plus P1 to P5, e.g. ConsignSales_3P1, so each company's
		// table gets its own indexes. IF NOT EXISTS lets this run again without error. ItemID is
		// the only ID column with no index here.
		return new String[]{
			"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P1 ON " + this.getTableName()
			+ " (UserNO);",
			
			"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P2 ON " + this.getTableName()
			+ " (CompanyID);",
			
			"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P3 ON " + this.getTableName()
			+ " (CustomerID);",
			
			"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P4 ON " + this.getTableName()
			+ " (SellNO);",
			
			"CREATE  INDEX IF NOT EXISTS " + this.getTableName() + "P5 ON " + this.getTableName()
			+ " (ViewOrder);"};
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
		// Uses the same derived name, so it drops only the table for the company that getTableName
		// resolves to.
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
	 * Gets the qty.
	 * 
	 * @return the qty
	 */
	public double getQty() {
		return qty;
	}
	
	/**
	 * Gets the s type.
	 * 
	 * @return the s type
	 */
	public String getSType() {
		return sType;
	}
	
	/**
	 * Returns the held Date reference, so changes made by the caller show up in this object.
	 */
	public Date getSellDT() {
		return sellDT;
	}

	public String getSellNO() {
		return sellNO;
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
		// A nonzero getTableCompanyID() wins; only when it is 0 does this row's companyID pick the
		// table. With table company 0 and companyID 5 the name is ConsignSales_5. With table
		// company 2 it is ConsignSales_2 whatever companyID holds. With neither set it is
		// ConsignSales_0.
		return "ConsignSales_" + (this.getTableCompanyID() == 0 ? companyID : this.getTableCompanyID());
	}
	
	/**
	 * Gets the unit.
	 * 
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}
	
	/**
	 * Gets the uprice.
	 * 
	 * @return the uprice
	 */
	public double getUprice() {
		return uprice;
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
	 * Gets the view order.
	 * 
	 * @return the view order
	 */
	public int getViewOrder() {
		return viewOrder;
	}	

	/**
	 * Sets the company id.
	 * 
	 * @param companyID the new company id
	 */
	public void setCompanyID(int companyID) {
		// When getTableCompanyID() is 0, this value decides the table name used by the create,
		// index and drop commands. Set it before building them.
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
	 * Sets the qty.
	 * 
	 * @param qty the new qty
	 */
	public void setQty(double qty) {
		this.qty = qty;
	}
	
	/**
	 * Sets the s type.
	 * 
	 * @param sType the new s type
	 */
	public void setSType(String sType) {
		this.sType = sType;
	}
	
	/**
	 * Keeps the caller's Date reference rather than a copy.
	 */
	public void setSellDT(Date sellDT) {
		this.sellDT = sellDT;
	}

	public void setSellNO(String sellNO) {
		this.sellNO = sellNO;
	}

	/**
	 * Sets the serial id.
	 * 
	 * @param serialID the new serial id
	 */
	public void setSerialID(long serialID) {
		// The column is AUTOINCREMENT, so a value set here matters only when it is written out
		// explicitly.
		this.serialID = serialID;
	}
	
	/**
	 * Sets the unit.
	 * 
	 * @param unit the new unit
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * Sets the uprice.
	 * 
	 * @param uprice the new uprice
	 */
	public void setUprice(double uprice) {
		this.uprice = uprice;
	}
	
	/**
	 * Sets the user no.
	 * 
	 * @param userNO the new user no
	 */
	public void setUserNO(String userNO) {
		this.userNO = userNO;
	}
	
	/**
	 * Sets the view order.
	 * 
	 * @param viewOrder the new view order
	 */
	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}
	
	
}
