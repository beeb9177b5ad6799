/*
 * Defines the abstract record for one row of the OrderDetail table: SQL text to create, index and
 * drop the table, a constant per column name, a read projection whose positions are mirrored by
 * index constants, and a private field per column plus pdaId, each with a plain getter and setter.
 * Values move only through those setters and getters; no method here reads or writes the database,
 * and no setter checks a value. The DDL strings, the projection and tsOrderKindSell are static and
 * shared by all instances, while each instance fills its own columnMap in the constructor.
 * toString renders most fields as a Name = value listing.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Being abstract, it is only instantiated through a subclass; the table-level getters return
 * static constants, so every instance reports the same table name and DDL.
 */
public abstract class BaseOrderDetail extends BaseOM{
	/** 資料表名稱 */
	public static final String TABLE_NAME = "OrderDetail";
    /** 資料表中文名稱 */
    public static final String TABLE_CH_NAME = "訂購明細資料";
	/** 刪除資料表指令 */
	public static final String DROP_CMD = "DROP TABLE IF EXISTS " + TABLE_NAME;
	/** 建立資料表指令 */
	public static final String CREATE_CMD = 
		"CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
				"SerialID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"TabletSerialNO TEXT," +
				"OrderID INTEGER," +
				"ViewOrder INTEGER," +
				"CompanyID INTEGER," +
				"OrderSEQ INTEGER," +
				"OrderKind INTEGER," +
				"PayKind INTEGER," +
				"DealKind INTEGER," +
				"ItemID INTEGER," +
				"Unit1 TEXT," +
				"Unit2 TEXT," +
				"Unit3 TEXT," +
				"QTY11 REAL," +
				"QTY12 REAL," +
				"QTY13 REAL," +
				"QTY21 REAL," +
				"QTY22 REAL," +
				"QTY23 REAL," +
				"QTY31 REAL," +
				"QTY32 REAL," +
				"QTY33 REAL," +
				"PriceUnit TEXT," +
				"UnitCost REAL," +
				"Note TEXT," +
				"ItemNO TEXT," +
				"DiscRate REAL," +
				"ErrorID INTEGER," +
				"Rqty1 REAL," +
				"Rqty2 REAL," +
				"Rqty3 REAL," +
				"Sprice REAL," +
				"Sunit TEXT," +
				"PriceMark INTEGER," +
				"Amount REAL," +
				"VersionNo TEXT" +
			");";

	/** 建立資料表的索引指令 */
	public static final String[] CREATE_INDEX_CMD = { 
		"CREATE  INDEX IF NOT EXISTS OrderDetailP1 ON " + TABLE_NAME + " ("+
		BaseOrderDetail.COLUMN_NAME_TABLETSERIALNO + "," + BaseOrderDetail.COLUMN_NAME_ORDERID + "," + BaseOrderDetail.COLUMN_NAME_VIEWORDER + "," + 
		BaseOrderDetail.COLUMN_NAME_COMPANYID + "," + BaseOrderDetail.COLUMN_NAME_ORDERSEQ + ");"
	}; 

	/** ORDERKIND-1:銷售  */
	public final static int ORDERKIND_SELL = 1 ;
	/** ORDERKIND-2:退貨  */
	public final static int ORDERKIND_GOODREFUND = 2; 
	/** ORDERKIND-3:報廢  */
	public final static int ORDERKIND_BADREFUND = 3; 

	/** PRICE-1:售價(1) */
	public final static int PRICEMARK_1 = 1;

	/**
	 * Raw TreeSet ordered by natural ordering; the int constant is autoboxed to Integer, so adding
	 * a value of another type later would fail the comparison with a ClassCastException. final
	 * fixes only the reference, so any code can still add or remove kinds, and every instance sees
	 * the change.
	 */
	public static final TreeSet tsOrderKindSell = new TreeSet();
	static {
		// This block runs once when the class is initialized, so the static set already holds
		// ORDERKIND_SELL before any instance is built, and construction does not write to it.
		tsOrderKindSell.add(ORDERKIND_SELL);
	}

	/** 資料行名稱:交易單號 */
	public static final String COLUMN_NAME_ORDERID = "OrderID";
	/** 資料行名稱:BAS_Company.CompanyID */
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	/** 資料行名稱:流水號  */
	public static final String COLUMN_NAME_ORDERSEQ = "OrderSEQ";
	/** 欄位名稱:客戶訂單代號 */
	public static final String COLUMN_NAME_TABLETSERIALNO = "TabletSerialNO";
	/** 資料行名稱:序號  */
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	/** 欄位名稱:顯示順序 */ 
	public static final String COLUMN_NAME_VIEWORDER = "ViewOrder";
	/** 資料行名稱:單據種類 */
	public static final String COLUMN_NAME_ORDERKIND = "OrderKind";
	/** 資料行名稱: PayKindConst  */
	public static final String COLUMN_NAME_PAYKIND = "PayKind";
	/** 資料行名稱:PDA端用的銷售種類 */
	public static final String COLUMN_NAME_DEALKIND = "DealKind";
	/** 資料行名稱:BAS_Item.ItemID  */
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	/** 資料行名稱:BAS_Item.Unit1  */
	public static final String COLUMN_NAME_UNIT1 = "Unit1";
	/** 資料行名稱:BAS_Item.Unit2  */
	public static final String COLUMN_NAME_UNIT2 = "Unit2";
	/** 資料行名稱:BAS_Item.Unit3  */
	public static final String COLUMN_NAME_UNIT3 = "Unit3";
	/** 資料行名稱: 銷售數量(1)  */
	public static final String COLUMN_NAME_QTY11 = "QTY11";
	/** 資料行名稱: 贈品數量(1)  */
	public static final String COLUMN_NAME_QTY12 = "QTY12";
	/** 資料行名稱: 換貨數量(1)  */
	public static final String COLUMN_NAME_QTY13 = "QTY13";
	/** 資料行名稱: 銷售數量(2)  */
	public static final String COLUMN_NAME_QTY21 = "QTY21";
	/** 資料行名稱: 贈品數量(2)  */
	public static final String COLUMN_NAME_QTY22 = "QTY22";
	/** 資料行名稱: 換貨數量(2)  */
	public static final String COLUMN_NAME_QTY23 = "QTY23";
	/** 資料行名稱: 銷售數量(3)  */
	public static final String COLUMN_NAME_QTY31 = "QTY31";
	/** 資料行名稱: 贈品數量(3)  */
	public static final String COLUMN_NAME_QTY32 = "QTY32";
	/** 資料行名稱: 換貨數量(3)  */
	public static final String COLUMN_NAME_QTY33 = "QTY33";
	/** 資料行名稱: 售價單位 */
	public static final String COLUMN_NAME_PRICEUNIT = "PriceUnit";
	/** 資料行名稱: 商品預留成本 */
	public static final String COLUMN_NAME_UNITCOST = "UnitCost";
	/** 資料行名稱: 備註 */
	public static final String COLUMN_NAME_NOTE = "Note";
	/** 資料行名稱: 商品編號 */
	public final static String COLUMN_NAME_ITEMNO = "ItemNO";
	/** 資料行名稱:折扣率 */
	public static final String COLUMN_NAME_DISCRATE = "DiscRate";
	/** 資料行名稱: 錯誤代號 */
	public static final String COLUMN_NAME_ERRORID = "ErrorID";
	/** 資料行名稱: 小單位應退數量 */
	public static final String COLUMN_NAME_RQTY1 = "Rqty1";
	/** 資料行名稱: 中單位應退數量 */
	public static final String COLUMN_NAME_RQTY2 = "Rqty2";
	/** 資料行名稱: 大單位應退數量 */
	public static final String COLUMN_NAME_RQTY3 = "Rqty3";
	/** 資料行名稱: 實銷售單價  */
	public static final String COLUMN_NAME_SPRICE = "Sprice";
	/** 資料行名稱: 實銷售單價幣別  */
	public static final String COLUMN_NAME_SUNIT = "Sunit";
	/** 資料行名稱: 單據金額  */
	public static final String COLUMN_NAME_AMOUNT = "Amount";
	/** 資料行名稱: 售價種類  */
	public static final String COLUMN_NAME_PRICEMARK = "PriceMark";
	/** 資料行名稱: 商品版本代號  */
	public static final String COLUMN_NAME_VERSIONNO = "VersionNo";

	
	/** READ查詢欄位 */
	protected final static String [] READ_ORDERDETAIL_PROJECTION = {
		COLUMN_NAME_SERIALID,			//0
		COLUMN_NAME_TABLETSERIALNO,
		COLUMN_NAME_ORDERID,
		COLUMN_NAME_VIEWORDER,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_ORDERSEQ,           //5
		COLUMN_NAME_ORDERKIND,
		COLUMN_NAME_PAYKIND,
		COLUMN_NAME_DEALKIND,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_UNIT1,                      //10
		COLUMN_NAME_UNIT2,
		COLUMN_NAME_UNIT3,
		COLUMN_NAME_QTY11,
		COLUMN_NAME_QTY12,
		COLUMN_NAME_QTY13,             //15
		COLUMN_NAME_QTY21,
		COLUMN_NAME_QTY22,
		COLUMN_NAME_QTY23,
		COLUMN_NAME_QTY31,
		COLUMN_NAME_QTY32,             //20
		COLUMN_NAME_QTY33,
		COLUMN_NAME_PRICEUNIT,
		COLUMN_NAME_UNITCOST,
		COLUMN_NAME_NOTE,
		COLUMN_NAME_ITEMNO,             //25
		COLUMN_NAME_DISCRATE,
		COLUMN_NAME_ERRORID,
		COLUMN_NAME_RQTY1,
		COLUMN_NAME_RQTY2,
		COLUMN_NAME_RQTY3,             //30
		COLUMN_NAME_SPRICE,
		COLUMN_NAME_SUNIT,
		COLUMN_NAME_PRICEMARK,
		COLUMN_NAME_AMOUNT,
		COLUMN_NAME_VERSIONNO,             //35
	};

	/** READ查詢欄位Index */
	protected final static int READ_ORDERDETAIL_SERIALID_INDEX = 0;
	/**
	 * Each constant is the position of its column in READ_ORDERDETAIL_PROJECTION, which lists the
	 * columns in CREATE_CMD order: SerialID is 0, QTY11 is 13 after the thirteen entries SerialID
	 * through Unit3, and VersionNo is 35, the last of 36 entries. Inserting or reordering a
	 * projection entry shifts every later position, so these values must be renumbered to match.
	 */
	protected final static int READ_ORDERDETAIL_TABLETSERIALNO_INDEX = 1;
	protected final static int READ_ORDERDETAIL_ORDERID_INDEX = 2;
	protected final static int READ_ORDERDETAIL_VIEWORDER_INDEX = 3;
	protected final static int READ_ORDERDETAIL_COMPANYID_INDEX = 4;
	protected final static int READ_ORDERDETAIL_ORDERSEQ_INDEX = 5;
	protected final static int READ_ORDERDETAIL_ORDERKIND_INDEX = 6;
	protected final static int READ_ORDERDETAIL_PAYKIND_INDEX = 7;
	protected final static int READ_ORDERDETAIL_DEALKIND_INDEX = 8;
	protected final static int READ_ORDERDETAIL_ITEMID_INDEX = 9;
	protected final static int READ_ORDERDETAIL_UNIT1_INDEX = 10;
	protected final static int READ_ORDERDETAIL_UNIT2_INDEX = 11;
	protected final static int READ_ORDERDETAIL_UNIT3_INDEX = 12;
	/**
	 * The nine QTY positions follow the two digits in order, position = 13 + 3 × (first digit − 1)
	 * + (second digit − 1); QTY23 gives 13 + 3 + 2 = 18.
	 */
	protected final static int READ_ORDERDETAIL_QTY11_INDEX = 13;
	protected final static int READ_ORDERDETAIL_QTY12_INDEX = 14;
	protected final static int READ_ORDERDETAIL_QTY13_INDEX = 15;
	protected final static int READ_ORDERDETAIL_QTY21_INDEX = 16;
	protected final static int READ_ORDERDETAIL_QTY22_INDEX = 17;
	protected final static int READ_ORDERDETAIL_QTY23_INDEX = 18;
	protected final static int READ_ORDERDETAIL_QTY31_INDEX = 19;
	protected final static int READ_ORDERDETAIL_QTY32_INDEX = 20;
	protected final static int READ_ORDERDETAIL_QTY33_INDEX = 21;
	protected final static int READ_ORDERDETAIL_PRICEUNIT_INDEX = 22;
	protected final static int READ_ORDERDETAIL_UNITCOST_INDEX = 23;
	protected final static int READ_ORDERDETAIL_NOTE_INDEX = 24;
	protected final static int READ_ORDERDETAIL_ITEMNO_INDEX = 25;
	protected final static int READ_ORDERDETAIL_DISCRATE_INDEX = 26;
	protected final static int READ_ORDERDETAIL_ERRORID_INDEX = 27;
	protected final static int READ_ORDERDETAIL_RQTY1_INDEX = 28;
	protected final static int READ_ORDERDETAIL_RQTY2_INDEX = 29;
	protected final static int READ_ORDERDETAIL_RQTY3_INDEX = 30;
	protected final static int READ_ORDERDETAIL_SPRICE_INDEX = 31;
	protected final static int READ_ORDERDETAIL_SUNIT_INDEX = 32;
	protected final static int READ_ORDERDETAIL_PRICEMARK_INDEX = 33;
	protected final static int READ_ORDERDETAIL_AMOUNT_INDEX = 34;
	protected final static int READ_ORDERDETAIL_VERSIONNO_INDEX = 35;

	/**
	 * Holds the SerialID primary key that the table assigns by AUTOINCREMENT; it stays 0 on a new
	 * object until setSerialID is called, since nothing here reads it back from the table.
	 */
	private long serialID;
	private String tabletSerialNO;
	private int orderID;
	private int viewOrder;
	private int companyID;
	private int orderSEQ;
	private int orderKind;
	private int payKind;
	private int dealKind;
	private int itemID;
	private String unit1;
	private String unit2;
	private String unit3;
	/**
	 * The nine quantity fields follow the QTYxy column names; per the column comments the second
	 * digit picks the sale, gift or exchange quantity and the first digit the numbered group. As
	 * primitive doubles they default to 0.0 and can never be null.
	 */
	private double qty11;
	private double qty12;
	private double qty13;
	private double qty21;
	private double qty22;
	private double qty23;
	private double qty31;
	private double qty32;
	private double qty33;
	private String priceUnit;
	/**
	 * Boxed fields such as unitCost, discRate, errorID, rqty1 to rqty3 and priceMark start as null
	 * rather than zero, so a caller that unboxes their getter results without a null check throws
	 * NullPointerException.
	 */
	private Double unitCost;
	private String note;
	private String itemNO;
	private Double discRate;
	private Integer errorID;
	private Double rqty1;
	private Double rqty2;
	private Double rqty3;
	private double sprice;
	private String sunit;
	private Integer priceMark;
	private double amount;
	private String versionNo;
	/**
	 * pdaId has no column in CREATE_CMD, no projection entry and no columnMap key; it lives only
	 * on the object and appears in toString as PdaId.
	 */
	private int pdaId;

	/**
	 * Package-private raw map that the constructor fills with 36 entries, one per table column,
	 * each mapping a column name to the identical string.
	 */
	HashMap columnMap = new HashMap();
	/**
	 * Runs for every subclass instance, so each object builds its own map.
	 */
	public BaseOrderDetail(){
		// Keys are written as literals, not through the COLUMN_NAME constants, so renaming a
		// column constant leaves this map unchanged; a repeated put would replace the earlier
		// value rather than add an entry. Because this runs in the superclass constructor, the map
		// is complete before any subclass constructor body executes.
		columnMap.put("SerialID","SerialID");
		columnMap.put("TabletSerialNO","TabletSerialNO");
		columnMap.put("OrderID","OrderID");
		columnMap.put("ViewOrder","ViewOrder");
		columnMap.put("CompanyID","CompanyID");
		columnMap.put("OrderSEQ","OrderSEQ");
		columnMap.put("OrderKind","OrderKind");
		columnMap.put("PayKind","PayKind");
		columnMap.put("DealKind","DealKind");
		columnMap.put("ItemID","ItemID");
		columnMap.put("Unit1","Unit1");
		columnMap.put("Unit2","Unit2");
		columnMap.put("Unit3","Unit3");
		columnMap.put("QTY11","QTY11");
		columnMap.put("QTY12","QTY12");
		columnMap.put("QTY13","QTY13");
		columnMap.put("QTY21","QTY21");
		columnMap.put("QTY22","QTY22");
		columnMap.put("QTY23","QTY23");
		columnMap.put("QTY31","QTY31");
		columnMap.put("QTY32","QTY32");
		columnMap.put("QTY33","QTY33");
		columnMap.put("PriceUnit","PriceUnit");
		columnMap.put("UnitCost","UnitCost");
		columnMap.put("Note","Note");
		columnMap.put("ItemNO","ItemNO");
		columnMap.put("DiscRate","DiscRate");
		columnMap.put("ErrorID","ErrorID");
		columnMap.put("Rqty1","Rqty1");
		columnMap.put("Rqty2","Rqty2");
		columnMap.put("Rqty3","Rqty3");
		columnMap.put("Sprice","Sprice");
		columnMap.put("Sunit","Sunit");
		columnMap.put("PriceMark","PriceMark");
		columnMap.put("Amount","Amount");
		columnMap.put("VersionNo","VersionNo");
	}	
	
	
	public double getAmount() {
		return amount;
	}

	public int getCompanyID() {
		return companyID;
	}

	/**
	 * Returns the shared static string, so the value is the same whichever subclass or instance is
	 * asked.
	 */
	public String getCreateCMD() {
		return CREATE_CMD;
	}
	
	/**
	 * Returns the static array itself rather than a copy, so writing an element through this
	 * reference changes it for every caller. Its one statement indexes TabletSerialNO, OrderID,
	 * ViewOrder, CompanyID and OrderSEQ in that order; the qualified references to column
	 * constants declared further down still resolve to their strings, since those are constant
	 * variables that Java initializes before other static fields.
	 */
	public String[] getCreateIndexCMD(){
		return CREATE_INDEX_CMD;
	}

	public int getDealKind() {
		return dealKind;
	}

	/**
	 * Returns null when no discount rate was set; the same holds for the other Double and Integer
	 * getters.
	 */
	public Double getDiscRate() {
		return discRate;
	}

	/**
	 * With IF EXISTS the statement does nothing when the table is absent, just as CREATE_CMD with
	 * IF NOT EXISTS does nothing when it is present, so either may be run repeatedly.
	 */
	public String getDropCMD() {
		return DROP_CMD;
	}

	public Integer getErrorID() {
		return errorID;
	}

	public int getItemID() {
		return itemID;
	}

	public String getItemNO() {
		return itemNO;
	}

	public String getNote() {
		return note;
	}

	public int getOrderID() {
		return orderID;
	}

	public int getOrderKind() {
		return orderKind;
	}

	public int getOrderSEQ() {
		return orderSEQ;
	}

	public int getPayKind() {
		return payKind;
	}

	public int getPdaId() {
		return pdaId;
	}

	public Integer getPriceMark() {
		return priceMark;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public double getQTY11() {
		return qty11;
	}

	public double getQTY12() {
		return qty12;
	}

	public double getQTY13() {
		return qty13;
	}

	public double getQTY21() {
		return qty21;
	}

	public double getQTY22() {
		return qty22;
	}

	public double getQTY23() {
		return qty23;
	}

	public double getQTY31() {
		return qty31;
	}

	public double getQTY32() {
		return qty32;
	}

	public double getQTY33() {
		return qty33;
	}

	public Double getRqty1() {
		return rqty1;
	}

	public Double getRqty2() {
		return rqty2;
	}

	public Double getRqty3() {
		return rqty3;
	}

	public long getSerialID() {
		return serialID;
	}

	public double getSprice() {
		return sprice;
	}

	public String getSunit() {
		return sunit;
	}

	/**
	 * Returns the static TABLE_NAME, the same string used in the DDL and in the toString header.
	 */
	public String getTableName() {
		return TABLE_NAME;
	}

	public String getTabletSerialNO() {
		return tabletSerialNO;
	}

	public String getUnit1() {
		return unit1;
	}

	public String getUnit2() {
		return unit2;
	}

	public String getUnit3() {
		return unit3;
	}

	public Double getUnitCost() {
		return unitCost;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public int getViewOrder() {
		return viewOrder;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setDealKind(int dealKind) {
		this.dealKind = dealKind;
	}

	public void setDiscRate(Double discRate) {
		this.discRate = discRate;
	}

	public void setErrorID(Integer errorID) {
		this.errorID = errorID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setItemNO(String itemNO) {
		this.itemNO = itemNO;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	/**
	 * Stores any int without comparing it to ORDERKIND_SELL, ORDERKIND_GOODREFUND or
	 * ORDERKIND_BADREFUND, so a kind such as 0 is kept as given.
	 */
	public void setOrderKind(int orderKind) {
		this.orderKind = orderKind;
	}

	public void setOrderSEQ(int orderSEQ) {
		this.orderSEQ = orderSEQ;
	}

	public void setPayKind(int payKind) {
		this.payKind = payKind;
	}

	public void setPdaId(int pdaId) {
		this.pdaId = pdaId;
	}

	/**
	 * Accepts null as well as PRICEMARK_1, the one price-mark constant defined here; no other
	 * value is rejected either.
	 */
	public void setPriceMark(Integer priceMark) {
		this.priceMark = priceMark;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setQTY11(double qty11) {
		this.qty11 = qty11;
	}

	public void setQTY12(double qty12) {
		this.qty12 = qty12;
	}

	public void setQTY13(double qty13) {
		this.qty13 = qty13;
	}

	public void setQTY21(double qty21) {
		this.qty21 = qty21;
	}

	public void setQTY22(double qty22) {
		this.qty22 = qty22;
	}

	public void setQTY23(double qty23) {
		this.qty23 = qty23;
	}

	public void setQTY31(double qty31) {
		this.qty31 = qty31;
	}

	public void setQTY32(double qty32) {
		this.qty32 = qty32;
	}

	public void setQTY33(double qty33) {
		this.qty33 = qty33;
	}

	public void setRqty1(Double rqty1) {
		this.rqty1 = rqty1;
	}

	public void setRqty2(Double rqty2) {
		this.rqty2 = rqty2;
	}

	public void setRqty3(Double rqty3) {
		this.rqty3 = rqty3;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setSprice(double sprice) {
		this.sprice = sprice;
	}

	public void setSunit(String sunit) {
		this.sunit = sunit;
	}

	public void setTabletSerialNO(String tabletSerialNO) {
		this.tabletSerialNO = tabletSerialNO;
	}

	public void setUnit1(String unit1) {
		this.unit1 = unit1;
	}

	public void setUnit2(String unit2) {
		this.unit2 = unit2;
	}

	public void setUnit3(String unit3) {
		this.unit3 = unit3;
	}

	public void setUnitCost(Double unitCost) {
		this.unitCost = unitCost;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setViewOrder(int viewOrder) {
		this.viewOrder = viewOrder;
	}

	/**
	 * Builds a header line and then one Name = value line per field, though not for every column:
	 * SerialID, Sprice, Sunit and VersionNo are left out, while PdaId, which has no column, is
	 * printed between DiscRate and ErrorID.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		// The header line reads OrderDetail: because TABLE_NAME is joined with the colon and
		// newline before appending.
		buffer.append(TABLE_NAME+":\n");
		buffer.append("TabletSerialNO = ").append(getTabletSerialNO()).append("\n");
		buffer.append("OrderID = ").append(getOrderID()).append("\n");
		buffer.append("ViewOrder = ").append(getViewOrder()).append("\n");
		buffer.append("CompanyID = ").append(getCompanyID()).append("\n");
		buffer.append("OrderSEQ = ").append(getOrderSEQ()).append("\n");
		buffer.append("OrderKind = ").append(getOrderKind()).append("\n");
		buffer.append("PayKind = ").append(getPayKind()).append("\n");
		buffer.append("DealKind = ").append(getDealKind()).append("\n");
		buffer.append("ItemID = ").append(getItemID()).append("\n");
		buffer.append("Unit1 = ").append(getUnit1()).append("\n");
		buffer.append("Unit2 = ").append(getUnit2()).append("\n");
		buffer.append("Unit3 = ").append(getUnit3()).append("\n");
		// Primitive doubles print in Java's default form, so an unset QTY11 shows as 0.0 and a
		// quantity of 2 shows as 2.0.
		buffer.append("QTY11 = ").append(getQTY11()).append("\n");
		buffer.append("QTY12 = ").append(getQTY12()).append("\n");
		buffer.append("QTY13 = ").append(getQTY13()).append("\n");
		buffer.append("QTY21 = ").append(getQTY21()).append("\n");
		buffer.append("QTY22 = ").append(getQTY22()).append("\n");
		buffer.append("QTY23 = ").append(getQTY23()).append("\n");
		buffer.append("QTY31 = ").append(getQTY31()).append("\n");
		buffer.append("QTY32 = ").append(getQTY32()).append("\n");
		buffer.append("QTY33 = ").append(getQTY33()).append("\n");
		buffer.append("PriceUnit = ").append(getPriceUnit()).append("\n");
		// Boxed and String values are written through the object and string append overloads,
		// which emit the text null for a null value, so an unset UnitCost prints as UnitCost =
		// null.
		buffer.append("UnitCost = ").append(getUnitCost()).append("\n");
		buffer.append("Note = ").append(getNote()).append("\n");
		buffer.append("ItemNO = ").append(getItemNO()).append("\n");
		buffer.append("DiscRate = ").append(getDiscRate()).append("\n");
		buffer.append("PdaId = ").append(getPdaId()).append("\n");
		buffer.append("ErrorID = ").append(getErrorID()).append("\n");
		buffer.append("Rqty1 = ").append(getRqty1()).append("\n");
		buffer.append("Rqty2 = ").append(getRqty2()).append("\n");
		buffer.append("Rqty3 = ").append(getRqty3()).append("\n");
		buffer.append("PriceMark = ").append(getPriceMark()).append("\n");
		// Amount is the last line added; for an amount of 12.5 it appends Amount = 12.5 followed
		// by a newline.
		buffer.append("Amount = ").append(getAmount()).append("\n");
		
		// The result always ends with a newline, because every appended line, the header included,
		// is terminated with one.
		return buffer.toString();
	}
}
