/*
 * Describes one order-detail row stored in a local SQLite table. It holds the column names, the
 * SQL to create the table, build its index and drop it, and a read projection whose positions
 * match the READ_ORDERDETAILA_*_INDEX constants 0 to 34. It is also a mutable bean with one field
 * per column, plus pdaId, which has no column. The overridden getters give BaseOM the SQL
 * constants, the constructor fills columnMap, and toString and toXML render the current field
 * values as text. CREATE_CMD, the projection, the index constants and columnMap all list the
 * columns in the same order, so adding a column means changing all four together.
 */
package com.torbeno.android.frepat.om;

import com.torbeno.core.om.BaseOM;

import java.util.HashMap;

/**
 * 訂購明細資料
 *
 */
public abstract class BaseOrderDetaila extends BaseOM
{
    /**
     * 欄位名稱:SerialID in OrderDetaila
     */
    public static final String COLUMN_NAME_SERIALID = "SerialID";
    /**
     * 欄位名稱:平版機器序號 in OrderDetaila
     */
    public static final String COLUMN_NAME_TABLETSERIALNO = "TabletSerialNO";
    /**
     * 欄位名稱:訂貨序號 in OrderDetaila
     */
    public static final String COLUMN_NAME_ORDERID = "OrderID";
    /**
     * 欄位名稱:明細排序 in OrderDetaila
     */
    public static final String COLUMN_NAME_VIEWORDER = "ViewOrder";
    /**
     * 欄位名稱:公司別 in OrderDetaila
     */
    public static final String COLUMN_NAME_COMPANYID = "CompanyID";
    /**
     * 欄位名稱:訂貨SEQ in OrderDetaila
     */
    public static final String COLUMN_NAME_ORDERSEQ = "OrderSEQ";
    /**
     * 欄位名稱:訂單種類 in OrderDetaila
     */
    public static final String COLUMN_NAME_ORDERKIND = "OrderKind";
    /**
     * 欄位名稱:付款類別 in OrderDetaila
     */
    public static final String COLUMN_NAME_PAYKIND = "PayKind";
    /**
     * 欄位名稱:交易類別 in OrderDetaila
     */
    public static final String COLUMN_NAME_DEALKIND = "DealKind";
    /**
     * 欄位名稱:產品序號 in OrderDetaila
     */
    public static final String COLUMN_NAME_ITEMID = "ItemID";
    /**
     * 欄位名稱:訂購單位1 in OrderDetaila
     */
    public static final String COLUMN_NAME_UNIT1 = "Unit1";
    /**
     * 欄位名稱:訂購單位2 in OrderDetaila
     */
    public static final String COLUMN_NAME_UNIT2 = "Unit2";
    /**
     * 欄位名稱:訂購單位3 in OrderDetaila
     */
    public static final String COLUMN_NAME_UNIT3 = "Unit3";
    /**
     * 欄位名稱:庫存數量1 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY11 = "QTY11";
    /**
     * 欄位名稱:庫存數量2 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY12 = "QTY12";
    /**
     * 欄位名稱:庫存數量3 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY13 = "QTY13";
    /**
     * 欄位名稱:銷售中數量1 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY21 = "QTY21";
    /**
     * 欄位名稱:銷售中數量2 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY22 = "QTY22";
    /**
     * 欄位名稱:銷售中數量3 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY23 = "QTY23";
    /**
     * 欄位名稱:出貨數量1 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY31 = "QTY31";
    /**
     * 欄位名稱:出貨數量2 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY32 = "QTY32";
    /**
     * 欄位名稱:出貨數量3 in OrderDetaila
     */
    public static final String COLUMN_NAME_QTY33 = "QTY33";
    /**
     * 欄位名稱:計價單位 in OrderDetaila
     */
    public static final String COLUMN_NAME_PRICEUNIT = "PriceUnit";
    /**
     * 欄位名稱:稅後單價 in OrderDetaila
     */
    public static final String COLUMN_NAME_UNITCOST = "UnitCost";
    /**
     * 欄位名稱:註記 in OrderDetaila
     */
    public static final String COLUMN_NAME_NOTE = "Note";
    /**
     * 欄位名稱:商品編號 in OrderDetaila
     */
    public static final String COLUMN_NAME_ITEMNO = "ItemNO";
    /**
     * 欄位名稱:商品折扣設定 in OrderDetaila
     */
    public static final String COLUMN_NAME_DISCRATE = "DiscRate";
    /**
     * 欄位名稱:錯誤代碼 in OrderDetaila
     */
    public static final String COLUMN_NAME_ERRORID = "ErrorID";
    /**
     * 欄位名稱:庫存有效天數1 in OrderDetaila
     */
    public static final String COLUMN_NAME_RQTY1 = "Rqty1";
    /**
     * 欄位名稱:庫存有效天數2 in OrderDetaila
     */
    public static final String COLUMN_NAME_RQTY2 = "Rqty2";
    /**
     * 欄位名稱:庫存有效天數3 in OrderDetaila
     */
    public static final String COLUMN_NAME_RQTY3 = "Rqty3";
    /**
     * 欄位名稱:網頁傳出訂貨的原始單價 in OrderDetaila
     */
    public static final String COLUMN_NAME_SPRICE = "Sprice";
    /**
     * 欄位名稱:網頁傳出訂貨的原始單位 in OrderDetaila
     */
    public static final String COLUMN_NAME_SUNIT = "Sunit";
    /**
     * 策略值_網頁傳以標記出來 in OrderDetaila
     */
    public static final String COLUMN_NAME_PRICEMARK = "PriceMark";
    /**
     * 協同作業, 系統版本控制編號 in OrderDetaila
     */
    public static final String COLUMN_NAME_VERSIONNO = "VersionNo";
    /**
     * 資料表名稱:OrderDetaila
     */
    public static final String TABLE_NAME = "OrderDetaila";
    /**
     * [訂購明細資料]
     */
    public static final String TABLE_CH_NAME = "訂購明細資料a";
    /**
     * 建立資料表的SQL語法
     * OrderDetaila
     */
    public static final String CREATE_CMD = "CREATE TABLE " +
    		TABLE_NAME + " (" +
    		COLUMN_NAME_SERIALID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
    		COLUMN_NAME_TABLETSERIALNO + " TEXT," +
    		COLUMN_NAME_ORDERID + " INTEGER," +
    		COLUMN_NAME_VIEWORDER + " INTEGER," +
    		COLUMN_NAME_COMPANYID + " INTEGER," +
    		COLUMN_NAME_ORDERSEQ + " INTEGER," +
    		COLUMN_NAME_ORDERKIND + " INTEGER," +
    		COLUMN_NAME_PAYKIND + " INTEGER," +
    		COLUMN_NAME_DEALKIND + " INTEGER," +
    		COLUMN_NAME_ITEMID + " INTEGER," +
    		COLUMN_NAME_UNIT1 + " TEXT," +
    		COLUMN_NAME_UNIT2 + " TEXT," +
    		COLUMN_NAME_UNIT3 + " TEXT," +
    		COLUMN_NAME_QTY11 + " REAL," +
    		COLUMN_NAME_QTY12 + " REAL," +
    		COLUMN_NAME_QTY13 + " REAL," +
    		COLUMN_NAME_QTY21 + " REAL," +
    		COLUMN_NAME_QTY22 + " REAL," +
    		COLUMN_NAME_QTY23 + " REAL," +
    		COLUMN_NAME_QTY31 + " REAL," +
    		COLUMN_NAME_QTY32 + " REAL," +
    		COLUMN_NAME_QTY33 + " REAL," +
    		COLUMN_NAME_PRICEUNIT + " TEXT," +
    		COLUMN_NAME_UNITCOST + " REAL," +
    		COLUMN_NAME_NOTE + " TEXT," +
    		COLUMN_NAME_ITEMNO + " TEXT," +
    		COLUMN_NAME_DISCRATE + " REAL," +
    		COLUMN_NAME_ERRORID + " INTEGER," +
    		COLUMN_NAME_RQTY1 + " REAL," +
    		COLUMN_NAME_RQTY2 + " REAL," +
    		COLUMN_NAME_RQTY3 + " REAL," +
    		COLUMN_NAME_SPRICE + " REAL," + 
    		COLUMN_NAME_SUNIT + " TEXT," +
    		COLUMN_NAME_PRICEMARK + " INTEGER," +
    		COLUMN_NAME_VERSIONNO + " TEXT" +
    		");";
    /**
     * 建立Index的SQL語法
     */
    public static final String[] CREATE_INDEX_CMD = {
    	"CREATE  INDEX IF NOT EXISTS OrderDetailaP1 ON " + TABLE_NAME + " (" +
		  COLUMN_NAME_TABLETSERIALNO +
		  "," + COLUMN_NAME_ORDERID +
		  "," + COLUMN_NAME_VIEWORDER +
		  "," + COLUMN_NAME_COMPANYID +
		  "," + COLUMN_NAME_ORDERSEQ +
		  ");"
    };
    /**
     * 刪除資料表的SQL語法
     */
    public static final String DROP_CMD = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * 查詢使用的欄位名稱:SerialID
     */
    protected static final int READ_ORDERDETAILA_SERIALID_INDEX = 0;
    /**
     * 查詢使用的欄位名稱:平版機器序號
     */
    protected static final int READ_ORDERDETAILA_TABLETSERIALNO_INDEX = 1;
    /**
     * 查詢使用的欄位名稱:訂貨序號
     */
    protected static final int READ_ORDERDETAILA_ORDERID_INDEX = 2;
    /**
     * 查詢使用的欄位名稱:明細排序
     */
    protected static final int READ_ORDERDETAILA_VIEWORDER_INDEX = 3;
    /**
     * 查詢使用的欄位名稱:公司別
     */
    protected static final int READ_ORDERDETAILA_COMPANYID_INDEX = 4;
    /**
     * 查詢使用的欄位名稱:訂貨SEQ
     */
    protected static final int READ_ORDERDETAILA_ORDERSEQ_INDEX = 5;
    /**
     * 查詢使用的欄位名稱:訂單種類
     */
    protected static final int READ_ORDERDETAILA_ORDERKIND_INDEX = 6;
    /**
     * 查詢使用的欄位名稱:付款類別
     */
    protected static final int READ_ORDERDETAILA_PAYKIND_INDEX = 7;
    /**
     * 查詢使用的欄位名稱:交易類別
     */
    protected static final int READ_ORDERDETAILA_DEALKIND_INDEX = 8;
    /**
     * 查詢使用的欄位名稱:產品序號
     */
    protected static final int READ_ORDERDETAILA_ITEMID_INDEX = 9;
    /**
     * 查詢使用的欄位名稱:訂購單位1
     */
    protected static final int READ_ORDERDETAILA_UNIT1_INDEX = 10;
    /**
     * 查詢使用的欄位名稱:訂購單位2
     */
    protected static final int READ_ORDERDETAILA_UNIT2_INDEX = 11;
    /**
     * 查詢使用的欄位名稱:訂購單位3
     */
    protected static final int READ_ORDERDETAILA_UNIT3_INDEX = 12;
    /**
     * 查詢使用的欄位名稱:庫存數量1
     */
    protected static final int READ_ORDERDETAILA_QTY11_INDEX = 13;
    /**
     * 查詢使用的欄位名稱:庫存數量2
     */
    protected static final int READ_ORDERDETAILA_QTY12_INDEX = 14;
    /**
     * 查詢使用的欄位名稱:庫存數量3
     */
    protected static final int READ_ORDERDETAILA_QTY13_INDEX = 15;
    /**
     * 查詢使用的欄位名稱:銷售中數量1
     */
    protected static final int READ_ORDERDETAILA_QTY21_INDEX = 16;
    /**
     * 查詢使用的欄位名稱:銷售中數量2
     */
    protected static final int READ_ORDERDETAILA_QTY22_INDEX = 17;
    /**
     * 查詢使用的欄位名稱:銷售中數量3
     */
    protected static final int READ_ORDERDETAILA_QTY23_INDEX = 18;
    /**
     * 查詢使用的欄位名稱:出貨數量1
     */
    protected static final int READ_ORDERDETAILA_QTY31_INDEX = 19;
    /**
     * 查詢使用的欄位名稱:出貨數量2
     */
    protected static final int READ_ORDERDETAILA_QTY32_INDEX = 20;
    /**
     * 查詢使用的欄位名稱:出貨數量3
     */
    protected static final int READ_ORDERDETAILA_QTY33_INDEX = 21;
    /**
     * 查詢使用的欄位名稱:計價單位
     */
    protected static final int READ_ORDERDETAILA_PRICEUNIT_INDEX = 22;
    /**
     * 查詢使用的欄位名稱:稅後單價
     */
    protected static final int READ_ORDERDETAILA_UNITCOST_INDEX = 23;
    /**
     * 查詢使用的欄位名稱:註記
     */
    protected static final int READ_ORDERDETAILA_NOTE_INDEX = 24;
    /**
     * 查詢使用的欄位名稱:商品編號
     */
    protected static final int READ_ORDERDETAILA_ITEMNO_INDEX = 25;
    /**
     * 查詢使用的欄位名稱:商品折扣設定
     */
    protected static final int READ_ORDERDETAILA_DISCRATE_INDEX = 26;
    /**
     * 查詢使用的欄位名稱:錯誤代碼
     */
    protected static final int READ_ORDERDETAILA_ERRORID_INDEX = 27;
    /**
     * 查詢使用的欄位名稱:庫存有效天數1
     */
    protected static final int READ_ORDERDETAILA_RQTY1_INDEX = 28;
    /**
     * 查詢使用的欄位名稱:庫存有效天數2
     */
    protected static final int READ_ORDERDETAILA_RQTY2_INDEX = 29;
    /**
     * 查詢使用的欄位名稱:庫存有效天數3
     */
    protected static final int READ_ORDERDETAILA_RQTY3_INDEX = 30;
    /**
     * 查詢使用的欄位名稱:Sprice
     */
    protected static final int READ_ORDERDETAILA_SPRICE_INDEX = 31;
    /**
     * 查詢使用的欄位名稱:Sunit
     */
    protected static final int READ_ORDERDETAILA_SUNIT_INDEX = 32;
    /**
     * 查詢使用的欄位名稱:策略值_網頁傳以標記出來
     */
    protected static final int READ_ORDERDETAILA_PRICEMARK_INDEX = 33;
    /**
     * 查詢使用的欄位名稱:協同作業, 系統版本控制編號
     */
    protected static final int READ_ORDERDETAILA_VERSIONNO_INDEX = 34;
    /**
     * 查詢使用的欄位名稱
     */
    protected static final String[] READ_ORDERDETAILA_PROJECTION = {
        COLUMN_NAME_SERIALID,
        COLUMN_NAME_TABLETSERIALNO,
        COLUMN_NAME_ORDERID,
        COLUMN_NAME_VIEWORDER,
        COLUMN_NAME_COMPANYID,
        COLUMN_NAME_ORDERSEQ,
        COLUMN_NAME_ORDERKIND,
        COLUMN_NAME_PAYKIND,
        COLUMN_NAME_DEALKIND,
        COLUMN_NAME_ITEMID,
        COLUMN_NAME_UNIT1,
        COLUMN_NAME_UNIT2,
        COLUMN_NAME_UNIT3,
        COLUMN_NAME_QTY11,
        COLUMN_NAME_QTY12,
        COLUMN_NAME_QTY13,
        COLUMN_NAME_QTY21,
        COLUMN_NAME_QTY22,
        COLUMN_NAME_QTY23,
        COLUMN_NAME_QTY31,
        COLUMN_NAME_QTY32,
        COLUMN_NAME_QTY33,
        COLUMN_NAME_PRICEUNIT,
        COLUMN_NAME_UNITCOST,
        COLUMN_NAME_NOTE,
        COLUMN_NAME_ITEMNO,
        COLUMN_NAME_DISCRATE,
        COLUMN_NAME_ERRORID,
        COLUMN_NAME_RQTY1,
        COLUMN_NAME_RQTY2,
        COLUMN_NAME_RQTY3,
        COLUMN_NAME_SPRICE,
        COLUMN_NAME_SUNIT,
        COLUMN_NAME_PRICEMARK,
        COLUMN_NAME_VERSIONNO
    };
    /**
     * 策略值_上次訂購單價
     */
    public static final int PRICEMARK_1 = 1;
    
	/**
     * SerialID
     */
    private long serialID;

	/**
     * 平版機器序號
     */
    private String tabletSerialNO;

	/**
     * 訂貨序號
     */
    private int orderID;

	/**
     * 明細排序
     */
    private int viewOrder;

	/**
     * 公司別
     */
    private int companyID;

	/**
     * 訂貨SEQ
     */
    private int orderSEQ;

	/**
     * 訂單種類
     */
    private int orderKind;

	/**
     * 付款類別
     */
    private int payKind;

	/**
     * 交易類別
     */
    private int dealKind;

	/**
     * 產品序號
     */
    private int itemID;

	/**
     * 訂購單位1
     */
    private String unit1;

	/**
     * 訂購單位2
     */
    private String unit2;

	/**
     * 訂購單位3
     */
    private String unit3;

	/**
     * 庫存數量1
     */
    private double qty11;

	/**
     * 庫存數量2
     */
    private double qty12;

	/**
     * 庫存數量3
     */
    private double qty13;

	/**
     * 銷售中數量1
     */
    private double qty21;

	/**
     * 銷售中數量2
     */
    private double qty22;

	/**
     * 銷售中數量3
     */
    private double qty23;

	/**
     * 出貨數量1
     */
    private double qty31;

	/**
     * 出貨數量2
     */
    private double qty32;

	/**
     * 出貨數量3
     */
    private double qty33;

	/**
     * 計價單位
     */
    private String priceUnit;

	/**
     * 稅後單價
     */
    private Double unitCost;

	/**
     * 註記
     */
    private String note;

	/**
     * 商品編號
     */
    private String itemNO;

	/**
     * 商品折扣設定
     */
    private Double discRate;

	/**
     * PdaId
     */
    private int pdaId;

	/**
     * 錯誤代碼
     */
    private Integer errorID;

	/**
     * 庫存有效天數1
     */
    private Double rqty1;

	/**
     * 庫存有效天數2
     */
    private Double rqty2;

	/**
     * 庫存有效天數3
     */
    private Double rqty3;

	/**
     * Sprice
     */
    private double sprice;

	/**
     * Sunit
     */
    private String sunit;

	/**
     * 策略值_網頁傳以標記出來
     */
    private Integer priceMark;

	/**
     * 協同作業, 系統版本控制編號
     */
    private String versionNo;

    /**
     * Mirrors SerialID, the INTEGER PRIMARY KEY AUTOINCREMENT column; a new object holds 0 here
     * until a caller sets it.
     */
    public long getSerialID() {
        return serialID;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    /**
     * TabletSerialNO is the first column of index OrderDetailaP1, so SQLite can use that index for
     * lookups that filter on it, alone or followed by OrderID, ViewOrder, CompanyID and OrderSEQ
     * in that order.
     */
    public String getTabletSerialNO() {
        return tabletSerialNO;
    }

    public void setTabletSerialNO(String tabletSerialNO) {
        this.tabletSerialNO = tabletSerialNO;
    }


    /**
     * OrderID is the second column of OrderDetailaP1; a filter on OrderID without TabletSerialNO
     * cannot use that index as a prefix.
     */
    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }


    /**
     * 取得ViewOrder
     * @return 明細排序
     */
    public int getViewOrder() {
        return viewOrder;
    }
    /**
     * 設定viewOrder
     * @param viewOrder 明細排序
     */
    public void setViewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }

    /**
     * 
     * @return 公司別
     */
    public int getCompanyID() {
        return companyID;
    }
    /**
     * 設定companyID
     * @param companyID 公司別
     */
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    /**
     * OrderSEQ is the last of the five OrderDetailaP1 columns and is stored as INTEGER.
     */
    public int getOrderSEQ() {
        return orderSEQ;
    }

    public void setOrderSEQ(int orderSEQ) {
        this.orderSEQ = orderSEQ;
    }

    /**
     * OrderKind, PayKind and DealKind are plain int codes; the setters accept any value without
     * range checks.
     */
    public int getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }

    public int getPayKind() {
        return payKind;
    }

    public void setPayKind(int payKind) {
        this.payKind = payKind;
    }

    public int getDealKind() {
        return dealKind;
    }

    public void setDealKind(int dealKind) {
        this.dealKind = dealKind;
    }

    /**
     * ItemID is the INTEGER product key, while ItemNO further down is a separate TEXT product
     * number.
     */
    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    /**
     * The three unit strings are nullable; toXML writes each one only when it is non-null.
     */
    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    /**
     * The QTY getters come in three triples (stock, on sale, shipped, per the column labels), and
     * each trailing digit lines up with Unit1 to Unit3. These are primitive doubles, so an unset
     * quantity reads as 0.0 and toXML always writes it.
     */
    public double getQTY11() {
        return qty11;
    }

    public void setQTY11(double qty11) {
        this.qty11 = qty11;
    }

    public double getQTY12() {
        return qty12;
    }

    public void setQTY12(double qty12) {
        this.qty12 = qty12;
    }

    public double getQTY13() {
        return qty13;
    }

    public void setQTY13(double qty13) {
        this.qty13 = qty13;
    }

    public double getQTY21() {
        return qty21;
    }

    public void setQTY21(double qty21) {
        this.qty21 = qty21;
    }

    public double getQTY22() {
        return qty22;
    }

    public void setQTY22(double qty22) {
        this.qty22 = qty22;
    }

    public double getQTY23() {
        return qty23;
    }

    public void setQTY23(double qty23) {
        this.qty23 = qty23;
    }

    public double getQTY31() {
        return qty31;
    }

    public void setQTY31(double qty31) {
        this.qty31 = qty31;
    }

    public double getQTY32() {
        return qty32;
    }

    public void setQTY32(double qty32) {
        this.qty32 = qty32;
    }

    public double getQTY33() {
        return qty33;
    }

    public void setQTY33(double qty33) {
        this.qty33 = qty33;
    }

    /**
     * PriceUnit is nullable text and is wrapped in CDATA by toXML when present.
     */
    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * UnitCost is a boxed Double and can be null; toXML then leaves the UnitCost element out
     * entirely instead of writing 0.
     */
    public Double getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Double unitCost) {
        this.unitCost = unitCost;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getItemNO() {
        return itemNO;
    }

    public void setItemNO(String itemNO) {
        this.itemNO = itemNO;
    }

    /**
     * DiscRate is nullable like UnitCost; it has no default, so null means no value was set.
     */
    public Double getDiscRate() {
        return discRate;
    }

    public void setDiscRate(Double discRate) {
        this.discRate = discRate;
    }

    /**
     * pdaId has no column in CREATE_CMD and no entry in the projection or columnMap. It appears
     * only in toString and toXML, where, as a primitive, it is always written, as 0 when unset.
     */
    public int getPdaId() {
        return pdaId;
    }

    public void setPdaId(int pdaId) {
        this.pdaId = pdaId;
    }

    /**
     * ErrorID is a nullable Integer; toXML writes it only when non-null.
     */
    public Integer getErrorID() {
        return errorID;
    }

    public void setErrorID(Integer errorID) {
        this.errorID = errorID;
    }
    /**
     * The three Rqty values are nullable Doubles, each written to XML only when set.
     */
    public Double getRqty1() {
        return rqty1;
    }

    public void setRqty1(Double rqty1) {
        this.rqty1 = rqty1;
    }
    public Double getRqty2() {
        return rqty2;
    }

    public void setRqty2(Double rqty2) {
        this.rqty2 = rqty2;
    }
    public Double getRqty3() {
        return rqty3;
    }

    public void setRqty3(Double rqty3) {
        this.rqty3 = rqty3;
    }

    /**
     * 
     * @return 網頁傳出訂貨的原始單價
     */
    public double getSprice() {
        return sprice;
    }
    /**
     * 設定sprice
     * @param sprice 網頁傳出訂貨的原始單價
     */
    public void setSprice(double sprice) {
        // Sprice is a primitive double, unlike most other price fields, so toXML always emits it,
        // as 0.0 when it was never set.
        this.sprice = sprice;
    }

    /**
     * Sunit is nullable text, emitted in CDATA by toXML only when non-null.
     */
    public String getSunit() {
        return sunit;
    }

    public void setSunit(String sunit) {
        this.sunit = sunit;
    }

    /**
     * PRICEMARK_1 (value 1) is the only named value for this field. toXML writes PriceMark
     * unconditionally, so a null here becomes the text null inside the element.
     */
    public Integer getPriceMark() {
        return priceMark;
    }

    public void setPriceMark(Integer priceMark) {
        this.priceMark = priceMark;
    }

    /**
     * VersionNo is stored in the table but written by neither toString nor toXML.
     */
    public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

    /**
     * Mapping That Java Column Name Map To TableColumn
     */
    HashMap columnMap = new HashMap();
    
    /**
     * Each instance builds its own map with 35 entries, one per table column, each key mapped to
     * the identical name string. A lookup with a column name therefore returns that same name, and
     * pdaId has no entry.
     */
    public BaseOrderDetaila() {
        columnMap.put(COLUMN_NAME_SERIALID,COLUMN_NAME_SERIALID );
        columnMap.put(COLUMN_NAME_TABLETSERIALNO,COLUMN_NAME_TABLETSERIALNO );
        columnMap.put(COLUMN_NAME_ORDERID,COLUMN_NAME_ORDERID );
        columnMap.put(COLUMN_NAME_VIEWORDER,COLUMN_NAME_VIEWORDER );
        columnMap.put(COLUMN_NAME_COMPANYID,COLUMN_NAME_COMPANYID );
        columnMap.put(COLUMN_NAME_ORDERSEQ,COLUMN_NAME_ORDERSEQ );
        columnMap.put(COLUMN_NAME_ORDERKIND,COLUMN_NAME_ORDERKIND );
        columnMap.put(COLUMN_NAME_PAYKIND,COLUMN_NAME_PAYKIND );
        columnMap.put(COLUMN_NAME_DEALKIND,COLUMN_NAME_DEALKIND );
        columnMap.put(COLUMN_NAME_ITEMID,COLUMN_NAME_ITEMID );
        columnMap.put(COLUMN_NAME_UNIT1,COLUMN_NAME_UNIT1 );
        columnMap.put(COLUMN_NAME_UNIT2,COLUMN_NAME_UNIT2 );
        columnMap.put(COLUMN_NAME_UNIT3,COLUMN_NAME_UNIT3 );
        columnMap.put(COLUMN_NAME_QTY11,COLUMN_NAME_QTY11 );
        columnMap.put(COLUMN_NAME_QTY12,COLUMN_NAME_QTY12 );
        columnMap.put(COLUMN_NAME_QTY13,COLUMN_NAME_QTY13 );
        columnMap.put(COLUMN_NAME_QTY21,COLUMN_NAME_QTY21 );
        columnMap.put(COLUMN_NAME_QTY22,COLUMN_NAME_QTY22 );
        columnMap.put(COLUMN_NAME_QTY23,COLUMN_NAME_QTY23 );
        columnMap.put(COLUMN_NAME_QTY31,COLUMN_NAME_QTY31 );
        columnMap.put(COLUMN_NAME_QTY32,COLUMN_NAME_QTY32 );
        columnMap.put(COLUMN_NAME_QTY33,COLUMN_NAME_QTY33 );
        columnMap.put(COLUMN_NAME_PRICEUNIT,COLUMN_NAME_PRICEUNIT );
        columnMap.put(COLUMN_NAME_UNITCOST,COLUMN_NAME_UNITCOST );
        columnMap.put(COLUMN_NAME_NOTE,COLUMN_NAME_NOTE );
        columnMap.put(COLUMN_NAME_ITEMNO,COLUMN_NAME_ITEMNO );
        columnMap.put(COLUMN_NAME_DISCRATE,COLUMN_NAME_DISCRATE );
        columnMap.put(COLUMN_NAME_ERRORID,COLUMN_NAME_ERRORID );
        columnMap.put(COLUMN_NAME_RQTY1,COLUMN_NAME_RQTY1 );
        columnMap.put(COLUMN_NAME_RQTY2,COLUMN_NAME_RQTY2 );
        columnMap.put(COLUMN_NAME_RQTY3,COLUMN_NAME_RQTY3 );
        columnMap.put(COLUMN_NAME_SPRICE,COLUMN_NAME_SPRICE );
        columnMap.put(COLUMN_NAME_SUNIT,COLUMN_NAME_SUNIT );
        columnMap.put(COLUMN_NAME_PRICEMARK,COLUMN_NAME_PRICEMARK );
        columnMap.put(COLUMN_NAME_VERSIONNO,COLUMN_NAME_VERSIONNO );
    }

    /**
     * 取得建立資料表的SQL指令
     * @return CREATE_CMD
     */
    @Override
    public String getCreateCMD(){
        // The table statement has no IF NOT EXISTS, unlike the index and drop statements, so
        // running it against a database that already holds OrderDetaila makes SQLite report an
        // error.
        return CREATE_CMD;
    }
    /**
     * 取得建立Index的SQL指令
     * @return CREATE_INDEX_CMD
     */
    @Override
    public String[] getCreateIndexCMD(){
        // Returns the shared static array itself. It has one statement, which builds
        // OrderDetailaP1 and is skipped by SQLite if the index already exists.
        return CREATE_INDEX_CMD;
    }
    /**
     * 取得資料表名稱
     * @return TABLE_NAME
     */
    @Override
    public String getTableName(){
        // The same name string is used inside CREATE_CMD, CREATE_INDEX_CMD and DROP_CMD, so all
        // three always target the same table.
        return TABLE_NAME;
    }
    /**
     * 取得刪除資料庫的SQL指令
     * @return DROP_CMD
     */
    @Override
    public String getDropCMD(){
        // IF EXISTS lets the drop run even when the table was never created.
        return DROP_CMD;
    }
    /**
     *
     * <p>
     * 結果:
     * <ul>
     * <li>String
     * </ul>
     */
    @Override
    public String toString() {
        // Builds one name = value line per field under the header OrderDetail. A null String,
        // Double or Integer appends as the text null, so unitCost left null prints UnitCost =
        // null, while orderID 12 prints OrderID = 12. SerialID, Sprice, Sunit and VersionNo are
        // not listed; PdaId is.
        StringBuffer sb = new StringBuffer();
        sb.append("OrderDetail:\n");
        sb.append("TabletSerialNO = ").append(this.getTabletSerialNO()).append("\n");
        sb.append("OrderID = ").append(this.getOrderID()).append("\n");
        sb.append("ViewOrder = ").append(this.getViewOrder()).append("\n");
        sb.append("CompanyID = ").append(this.getCompanyID()).append("\n");
        sb.append("OrderSEQ = ").append(this.getOrderSEQ()).append("\n");
        sb.append("OrderKind = ").append(this.getOrderKind()).append("\n");
        sb.append("PayKind = ").append(this.getPayKind()).append("\n");
        sb.append("DealKind = ").append(this.getDealKind()).append("\n");
        sb.append("ItemID = ").append(this.getItemID()).append("\n");
        sb.append("Unit1 = ").append(this.getUnit1()).append("\n");
        sb.append("Unit2 = ").append(this.getUnit2()).append("\n");
        sb.append("Unit3 = ").append(this.getUnit3()).append("\n");
        sb.append("QTY11 = ").append(this.getQTY11()).append("\n");
        sb.append("QTY12 = ").append(this.getQTY12()).append("\n");
        sb.append("QTY13 = ").append(this.getQTY13()).append("\n");
        sb.append("QTY21 = ").append(this.getQTY21()).append("\n");
        sb.append("QTY22 = ").append(this.getQTY22()).append("\n");
        sb.append("QTY23 = ").append(this.getQTY23()).append("\n");
        sb.append("QTY31 = ").append(this.getQTY31()).append("\n");
        sb.append("QTY32 = ").append(this.getQTY32()).append("\n");
        sb.append("QTY33 = ").append(this.getQTY33()).append("\n");
        sb.append("PriceUnit = ").append(this.getPriceUnit()).append("\n");
        sb.append("UnitCost = ").append(this.getUnitCost()).append("\n");
        sb.append("Note = ").append(this.getNote()).append("\n");
        sb.append("ItemNO = ").append(this.getItemNO()).append("\n");
        sb.append("DiscRate = ").append(this.getDiscRate()).append("\n");
        sb.append("PdaId = ").append(this.getPdaId()).append("\n");
        sb.append("ErrorID = ").append(this.getErrorID()).append("\n");
        sb.append("Rqty1 = ").append(this.getRqty1()).append("\n");
        sb.append("Rqty2 = ").append(this.getRqty2()).append("\n");
        sb.append("Rqty3 = ").append(this.getRqty3()).append("\n");
        sb.append("PriceMark = ").append(this.getPriceMark()).append("\n");
        return sb.toString();
    }


    /**
     *
     * <p>
     * 結果:
     * <ul>
     * <li>String
     * </ul>
     */
    public String toXML() {
        // Emits a single Detail element with one child per field, with no XML declaration or outer
        // root. Nullable fields are mostly left out when null. For example, unit1 null, unit2 box
        // and unitCost 35.5 give no Unit1 element, <Unit2><![CDATA[box]]></Unit2> and
        // <UnitCost>35.5</UnitCost>.
        StringBuffer sb = new StringBuffer();
        sb.append("<Detail>").append("\n");
        sb.append("<TabletSerialNO>").append( this.getTabletSerialNO()).append("</TabletSerialNO>").append("\n");
        sb.append("<OrderID>").append( this.getOrderID()).append("</OrderID>").append("\n");
        sb.append("<ViewOrder>").append( this.getViewOrder()).append("</ViewOrder>").append("\n");
        sb.append("<CompanyID>").append( this.getCompanyID()).append("</CompanyID>").append("\n");
        sb.append("<OrderSEQ>").append( this.getOrderSEQ()).append("</OrderSEQ>").append("\n");
        sb.append("<OrderKind>").append( this.getOrderKind()).append("</OrderKind>").append("\n");
        sb.append("<PayKind>").append( this.getPayKind()).append("</PayKind>").append("\n");
        sb.append("<DealKind>").append( this.getDealKind()).append("</DealKind>").append("\n");
        sb.append("<ItemID>").append( this.getItemID()).append("</ItemID>").append("\n");
        // Free-text fields go inside CDATA so that characters such as < or & in a unit name are
        // not parsed as markup. Numeric fields are written bare because their text holds no such
        // characters.
        if(this.getUnit1() != null) {
        	sb.append("<Unit1>")
	          .append("<![CDATA[")
	          .append(this.getUnit1())
	          .append("]]>")
	          .append("</Unit1>")
	          .append("\n");
        }
        if(this.getUnit2() != null) {
        	sb.append("<Unit2>")
	          .append("<![CDATA[")
	          .append(this.getUnit2())
	          .append("]]>")
	          .append("</Unit2>")
	          .append("\n");
        }
        if(this.getUnit3() != null) {
        	sb.append("<Unit3>")
	          .append("<![CDATA[")
	          .append(this.getUnit3())
	          .append("]]>")
	          .append("</Unit3>")
	          .append("\n");
        }
        // All nine quantities are primitives and are written every time, formatted by
        // Double.toString, so 3 appears as 3.0.
        sb.append("<QTY11>").append( this.getQTY11()).append("</QTY11>").append("\n");
        sb.append("<QTY12>").append( this.getQTY12()).append("</QTY12>").append("\n");
        sb.append("<QTY13>").append( this.getQTY13()).append("</QTY13>").append("\n");
        sb.append("<QTY21>").append( this.getQTY21()).append("</QTY21>").append("\n");
        sb.append("<QTY22>").append( this.getQTY22()).append("</QTY22>").append("\n");
        sb.append("<QTY23>").append( this.getQTY23()).append("</QTY23>").append("\n");
        sb.append("<QTY31>").append( this.getQTY31()).append("</QTY31>").append("\n");
        sb.append("<QTY32>").append( this.getQTY32()).append("</QTY32>").append("\n");
        sb.append("<QTY33>").append( this.getQTY33()).append("</QTY33>").append("\n");
        if(this.getPriceUnit() != null) {
        	sb.append("<PriceUnit>")
	          .append("<![CDATA[")
	          .append(this.getPriceUnit())
	          .append("]]>")
	          .append("</PriceUnit>").append("\n");
        }
        // UnitCost is numeric, so no CDATA is needed; the null check is what decides whether the
        // element appears at all.
        if(this.getUnitCost() != null) {
        	sb.append("<UnitCost>")
        	  .append(this.getUnitCost())
        	  .append("</UnitCost>")
        	  .append("\n");
        }
        if(this.getNote() != null) {
        	sb.append("<Note>")
        	  .append("<![CDATA[")
        	  .append(this.getNote())
        	  .append("]]>")
        	  .append("</Note>")
        	  .append("\n");
        }
        // ItemNO is written without a null check and without CDATA, so a null value produces
        // <ItemNO>null</ItemNO>.
        sb.append("<ItemNO>").append( this.getItemNO()).append("</ItemNO>").append("\n");
        if(this.getDiscRate() != null) {
        	sb.append("<DiscRate>").append( this.getDiscRate()).append("</DiscRate>").append("\n");
        }
        // PdaId is always present in the output even though it is not a table column.
        sb.append("<PdaId>").append( this.getPdaId()).append("</PdaId>").append("\n");
        // ErrorID and the three Rqty values follow the same rule as UnitCost: an element is
        // written only when its value is non-null.
        if(this.getErrorID() != null) {
        	sb.append("<ErrorID>").append( this.getErrorID()).append("</ErrorID>").append("\n");
        }
        if(this.getRqty1() != null) {
        	sb.append("<Rqty1>").append( this.getRqty1()).append("</Rqty1>").append("\n");
        }
        if(this.getRqty2() != null) {
        	sb.append("<Rqty2>").append( this.getRqty2()).append("</Rqty2>").append("\n");
        }
        if(this.getRqty3() != null) {
        	sb.append("<Rqty3>").append( this.getRqty3()).append("</Rqty3>").append("\n");
        }
        // Sunit is written before Sprice here, the reverse of their order in the table and
        // projection; consumers that rely on element order see this sequence.
        if(this.getSunit() != null) {
        	sb.append("<Sunit>")
	          .append("<![CDATA[")
	          .append(this.getSunit())
	          .append("]]>")
	          .append("</Sunit>")
	          .append("\n");
        }
        sb.append("<Sprice>").append( this.getSprice()).append("</Sprice>").append("\n");
        // PriceMark has no null guard, so an unset mark appears as <PriceMark>null</PriceMark>.
        sb.append("<PriceMark>").append( this.getPriceMark()).append("</PriceMark>").append("\n");
        // Closes the element; callers that need a full document must wrap one or more of these
        // Detail fragments themselves.
        sb.append("</Detail>").append("\n");
        return sb.toString();
    }
}
