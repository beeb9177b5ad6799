/*
 * Maps the rows of one company's product table to Products objects and builds the lookups the
 * sales screens need. A caller sets the key or filter fields on an instance, then calls one
 * method. Single-row lookups fill that same instance and report through rid. List methods build a
 * WHERE clause whose ? placeholders line up with an args list appended in the same order, then
 * read rows in ItemNO order into new Products objects. Each database method opens the connection
 * with getdb and releases it with closedb before returning. Promotion rules come from
 * Promotion.ruleWhere and sell dates from SellDetail; the results are turned into ProductItem and
 * SaleSummaryItem rows for adapters.
 */
package com.torbeno.android.frepat.om;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torbeno.android.frepat.adapter.ProductItem;
import com.torbeno.android.frepat.adapter.SaleSummaryItem;
import com.torbeno.core.DbHelper;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 產品資料, one table per company (Products_&lt;CompanyID&gt;). Orders.getSaleSum joins it with Orders and OrderDetail
 * and names ItemNM, StockQty, Unit5 and Ratio1-3 unqualified, so those names are only here.
 */
public class Products extends BaseOM implements ProcessDownloadInterface {

	// columns
	public static final String TABLE_NAME = "Products"; // table name
	/**
	 * Chinese display name of the table; nothing in this class reads it.
	 */
	public static final String TABLE_CH_NAME = "產品資料"; // table 中文名稱
	public static final String COLUMN_NAME_SERIALID = "SerialID";
	public static final String COLUMN_NAME_COMPANYID = "CompanyID";
	public static final String COLUMN_NAME_ITEMID = "ItemID";
	public static final String COLUMN_NAME_ITEMNO = "ItemNO";
	public static final String COLUMN_NAME_ITEMNM = "ItemNM";
	public static final String COLUMN_NAME_BARCODE = "BarCode";
	public static final String COLUMN_NAME_CLASSIFY = "Classify";
	public static final String COLUMN_NAME_DIMENSION = "Dimension";
	public static final String COLUMN_NAME_SUPLNO = "SuplNO";
	public static final String COLUMN_NAME_KIND = "Kind";
	public static final String COLUMN_NAME_UNIT = "Unit";
	public static final String COLUMN_NAME_UNIT1 = "Unit1";
	public static final String COLUMN_NAME_UNIT2 = "Unit2";
	public static final String COLUMN_NAME_UNIT3 = "Unit3";
	public static final String COLUMN_NAME_UNIT4 = "Unit4";
	public static final String COLUMN_NAME_UNIT5 = "Unit5";
	public static final String COLUMN_NAME_RATIO1 = "Ratio1";
	public static final String COLUMN_NAME_RATIO2 = "Ratio2";
	public static final String COLUMN_NAME_RATIO3 = "Ratio3";
	public static final String COLUMN_NAME_SALEPRICE = "SalePrice";
	public static final String COLUMN_NAME_SUGGESTPRICE = "SuggestPrice";
	public static final String COLUMN_NAME_STOCKQTY = "StockQty";
	public static final String COLUMN_NAME_LIVESTOCKQTY = "LiveStockQty";
	public static final String COLUMN_NAME_REALSTOCK = "RealStock";
	public static final String COLUMN_NAME_NEWPRODUCT = "NewProduct";
	public static final String COLUMN_NAME_NORETURN = "NoReturn";
	public static final String COLUMN_NAME_PIECE = "Piece";
	public static final String COLUMN_NAME_SELLDAYS = "SellDays";
	public static final String COLUMN_NAME_SELLMULTIPLE = "SellMultiple";
	public static final String COLUMN_NAME_REMARK = "Remark";

	/**
	 * The READ_PRODUCTS_*_INDEX constants below are positions in this array.
	 */
	protected static final String READ_PRODUCTS_PROJECTION[] = { // 查詢要回傳的欄位順序
		COLUMN_NAME_SERIALID,
		COLUMN_NAME_COMPANYID,
		COLUMN_NAME_ITEMID,
		COLUMN_NAME_ITEMNO,
		COLUMN_NAME_ITEMNM,
		COLUMN_NAME_BARCODE,
		COLUMN_NAME_CLASSIFY,
		COLUMN_NAME_DIMENSION,
		COLUMN_NAME_SUPLNO,
		COLUMN_NAME_KIND,
		COLUMN_NAME_UNIT,
		COLUMN_NAME_UNIT1,
		COLUMN_NAME_UNIT2,
		COLUMN_NAME_UNIT3,
		COLUMN_NAME_UNIT4,
		COLUMN_NAME_UNIT5,
		COLUMN_NAME_RATIO1,
		COLUMN_NAME_RATIO2,
		COLUMN_NAME_RATIO3,
		COLUMN_NAME_SALEPRICE,
		COLUMN_NAME_SUGGESTPRICE,
		COLUMN_NAME_STOCKQTY,
		COLUMN_NAME_LIVESTOCKQTY,
		COLUMN_NAME_REALSTOCK,
		COLUMN_NAME_NEWPRODUCT,
		COLUMN_NAME_NORETURN,
		COLUMN_NAME_PIECE,
		COLUMN_NAME_SELLDAYS,
		COLUMN_NAME_SELLMULTIPLE,
		COLUMN_NAME_REMARK
	};

	// READ_PRODUCTS_PROJECTION 各欄位的索引
	protected static final int READ_PRODUCTS_SERIALID_INDEX = 0;
	protected static final int READ_PRODUCTS_COMPANYID_INDEX = 1;
	protected static final int READ_PRODUCTS_ITEMID_INDEX = 2;
	protected static final int READ_PRODUCTS_ITEMNO_INDEX = 3;
	protected static final int READ_PRODUCTS_ITEMNM_INDEX = 4;
	protected static final int READ_PRODUCTS_BARCODE_INDEX = 5;
	protected static final int READ_PRODUCTS_CLASSIFY_INDEX = 6;
	protected static final int READ_PRODUCTS_DIMENSION_INDEX = 7;
	protected static final int READ_PRODUCTS_SUPLNO_INDEX = 8;
	protected static final int READ_PRODUCTS_KIND_INDEX = 9;
	protected static final int READ_PRODUCTS_UNIT_INDEX = 10;
	protected static final int READ_PRODUCTS_UNIT1_INDEX = 11;
	protected static final int READ_PRODUCTS_UNIT2_INDEX = 12;
	protected static final int READ_PRODUCTS_UNIT3_INDEX = 13;
	protected static final int READ_PRODUCTS_UNIT4_INDEX = 14;
	protected static final int READ_PRODUCTS_UNIT5_INDEX = 15;
	protected static final int READ_PRODUCTS_RATIO1_INDEX = 16;
	protected static final int READ_PRODUCTS_RATIO2_INDEX = 17;
	protected static final int READ_PRODUCTS_RATIO3_INDEX = 18;
	protected static final int READ_PRODUCTS_SALEPRICE_INDEX = 19;
	protected static final int READ_PRODUCTS_SUGGESTPRICE_INDEX = 20;
	protected static final int READ_PRODUCTS_STOCKQTY_INDEX = 21;
	protected static final int READ_PRODUCTS_LIVESTOCKQTY_INDEX = 22;
	protected static final int READ_PRODUCTS_REALSTOCK_INDEX = 23;
	protected static final int READ_PRODUCTS_NEWPRODUCT_INDEX = 24;
	protected static final int READ_PRODUCTS_NORETURN_INDEX = 25;
	protected static final int READ_PRODUCTS_PIECE_INDEX = 26;
	protected static final int READ_PRODUCTS_SELLDAYS_INDEX = 27;
	protected static final int READ_PRODUCTS_SELLMULTIPLE_INDEX = 28;
	/**
	 * Keep these in step with READ_PRODUCTS_PROJECTION. fill reads every column by these
	 * positions, so inserting a column in the middle of the array shifts every later value into
	 * the wrong field.
	 */
	protected static final int READ_PRODUCTS_REMARK_INDEX = 29;

	// fields
	private long serialID;
	private int companyID;
	private int itemID;
	private String itemNO;
	private String itemNM;
	private String barCode;
	private String classify;
	private String dimension;
	private String suplNO;
	private int kind;
	private String unit;
	private String unit1;
	private String unit2;
	private String unit3;
	private String unit4;
	private String unit5;
	private double ratio1;
	private double ratio2;
	private double ratio3;
	private double salePrice;
	private double suggestPrice;
	private double stockQty;
	/**
	 * LiveStockQty and RealStock are TEXT columns kept as strings, unlike the numeric StockQty.
	 */
	private String liveStockQty;
	private String realStock;
	private String newProduct;
	private String noReturn;
	private double piece;
	private double sellDays;
	private double sellMultiple;
	private String remark;

	public String getBarCode() {
		return barCode;
	}

	public String getClassify() {
		return classify;
	}

	public int getCompanyID() {
		return companyID;
	}

	@Override
	public String getCreateCMD() {
		// Column types here decide what fill can read back. A NULL in a REAL or INTEGER column
		// reads as 0, while a NULL TEXT column reads as null.
		StringBuilder createCMD = new StringBuilder();
		// The table name carries the company suffix, for example Products_5.
		createCMD.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (")
			.append(COLUMN_NAME_SERIALID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(COLUMN_NAME_COMPANYID).append(" INTEGER,")
			.append(COLUMN_NAME_ITEMID).append(" INTEGER,")
			.append(COLUMN_NAME_ITEMNO).append(" TEXT,")
			.append(COLUMN_NAME_ITEMNM).append(" TEXT,")
			.append(COLUMN_NAME_BARCODE).append(" TEXT,")
			.append(COLUMN_NAME_CLASSIFY).append(" TEXT,")
			.append(COLUMN_NAME_DIMENSION).append(" TEXT,")
			.append(COLUMN_NAME_SUPLNO).append(" TEXT,")
			.append(COLUMN_NAME_KIND).append(" INTEGER,")
			.append(COLUMN_NAME_UNIT).append(" TEXT,")
			.append(COLUMN_NAME_UNIT1).append(" TEXT,")
			.append(COLUMN_NAME_UNIT2).append(" TEXT,")
			.append(COLUMN_NAME_UNIT3).append(" TEXT,")
			.append(COLUMN_NAME_UNIT4).append(" TEXT,")
			.append(COLUMN_NAME_UNIT5).append(" TEXT,")
			.append(COLUMN_NAME_RATIO1).append(" REAL,")
			.append(COLUMN_NAME_RATIO2).append(" REAL,")
			.append(COLUMN_NAME_RATIO3).append(" REAL,")
			.append(COLUMN_NAME_SALEPRICE).append(" REAL,")
			.append(COLUMN_NAME_SUGGESTPRICE).append(" REAL,")
			.append(COLUMN_NAME_STOCKQTY).append(" REAL,")
			.append(COLUMN_NAME_LIVESTOCKQTY).append(" TEXT,")
			.append(COLUMN_NAME_REALSTOCK).append(" TEXT,")
			.append(COLUMN_NAME_NEWPRODUCT).append(" TEXT,")
			.append(COLUMN_NAME_NORETURN).append(" TEXT,")
			.append(COLUMN_NAME_PIECE).append(" REAL,")
			.append(COLUMN_NAME_SELLDAYS).append(" REAL,")
			.append(COLUMN_NAME_SELLMULTIPLE).append(" REAL,")
			.append(COLUMN_NAME_REMARK).append(" TEXT")
			.append(");");
		return createCMD.toString();
	}

	@Override
	public String[] getCreateIndexCMD() {
		// Index names are the table name plus P1..Pn, so each company's table has its own.
		String[][] columns = { { COLUMN_NAME_COMPANYID, COLUMN_NAME_ITEMID }, { COLUMN_NAME_ITEMNO }, { COLUMN_NAME_BARCODE }, { COLUMN_NAME_CLASSIFY, COLUMN_NAME_SUPLNO } };
		// One CREATE INDEX per column group, so four commands: (CompanyID,ItemID), (ItemNO),
		// (BarCode) and (Classify,SuplNO).
		String[] idxCmd = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			// For table company 5, the second command is "CREATE  INDEX IF NOT EXISTS Products_5P2
			// ON Products_5 (ItemNO);". Index names therefore never clash between company tables
			// in the same database.
			idxCmd[i] = "CREATE  INDEX IF NOT EXISTS " + getTableName() + "P" + (i + 1)
				+ " ON " + getTableName() + " (" + TextUtils.join(",", columns[i]) + ");";
		}
		return idxCmd;
	}

	public String getDimension() {
		return dimension;
	}

	@Override
	public String getDropCMD() {
		return "DROP TABLE IF EXISTS " + getTableName();
	}

	public int getItemID() {
		return itemID;
	}

	public String getItemNM() {
		return itemNM;
	}

	public String getItemNO() {
		return itemNO;
	}

	public int getKind() {
		return kind;
	}

	public String getLiveStockQty() {
		return liveStockQty;
	}

	public String getNewProduct() {
		return newProduct;
	}

	public String getNoReturn() {
		return noReturn;
	}

	public double getPiece() {
		return piece;
	}

	public double getRatio1() {
		return ratio1;
	}

	public double getRatio2() {
		return ratio2;
	}

	public double getRatio3() {
		return ratio3;
	}

	public String getRealStock() {
		return realStock;
	}

	public String getRemark() {
		return remark;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public double getSellDays() {
		return sellDays;
	}

	public double getSellMultiple() {
		return sellMultiple;
	}

	public long getSerialID() {
		return serialID;
	}

	public double getStockQty() {
		return stockQty;
	}

	public double getSuggestPrice() {
		return suggestPrice;
	}

	public String getSuplNO() {
		return suplNO;
	}

	@Override
	public String getTableName() {
		// The suffix is the table company id from BaseOM, not the companyID column. An object
		// whose table company id is 7 reads Products_7 even when its companyID field holds another
		// value.
		return TABLE_NAME + "_" + getTableCompanyID();
	}

	public String getUnit() {
		return unit;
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

	public String getUnit4() {
		return unit4;
	}

	public String getUnit5() {
		return unit5;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setItemNM(String itemNM) {
		this.itemNM = itemNM;
	}

	public void setItemNO(String itemNO) {
		this.itemNO = itemNO;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setLiveStockQty(String liveStockQty) {
		this.liveStockQty = liveStockQty;
	}

	public void setNewProduct(String newProduct) {
		this.newProduct = newProduct;
	}

	public void setNoReturn(String noReturn) {
		this.noReturn = noReturn;
	}

	public void setPiece(double piece) {
		this.piece = piece;
	}

	public void setRatio1(double ratio1) {
		this.ratio1 = ratio1;
	}

	public void setRatio2(double ratio2) {
		this.ratio2 = ratio2;
	}

	public void setRatio3(double ratio3) {
		this.ratio3 = ratio3;
	}

	public void setRealStock(String realStock) {
		this.realStock = realStock;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setSellDays(double sellDays) {
		this.sellDays = sellDays;
	}

	public void setSellMultiple(double sellMultiple) {
		this.sellMultiple = sellMultiple;
	}

	public void setSerialID(long serialID) {
		this.serialID = serialID;
	}

	public void setStockQty(double stockQty) {
		this.stockQty = stockQty;
	}

	public void setSuggestPrice(double suggestPrice) {
		this.suggestPrice = suggestPrice;
	}

	public void setSuplNO(String suplNO) {
		this.suplNO = suplNO;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

	public void setUnit4(String unit4) {
		this.unit4 = unit4;
	}

	public void setUnit5(String unit5) {
		this.unit5 = unit5;
	}

	// query filters, not columns
	private int customerID;
	/**
	 * The filter fields below are set only through their setters. getProductsByPromotion reads all
	 * four of them and getProductsBySellCacheXML reads customerID.
	 */
	private String priceGrade;
	private String groupPriceGrade;
	private int promoteGroupID;

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setGroupPriceGrade(String groupPriceGrade) {
		this.groupPriceGrade = groupPriceGrade;
	}

	public void setPriceGrade(String priceGrade) {
		this.priceGrade = priceGrade;
	}

	public void setPromoteGroupID(int promoteGroupID) {
		this.promoteGroupID = promoteGroupID;
	}

	/**
	 * Loads the product with this CompanyID and ItemID. rid is 0 when found and -1 when not.
	 */
	@Override
	public Products findByKey(DbHelper dbHelper) {
		// Matches the (CompanyID,ItemID) pair that index P1 covers. When several rows match, only
		// the first row the cursor yields is loaded.
		return fillFirst(dbHelper, "CompanyID=? and ItemID=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getItemID()) });
	}

	/**
	 * Loads the product with this CompanyID and ItemNO; rid is -1 when no product has the number.
	 */
	public Products getProductsByItemNo(DbHelper dbHelper) {
		// String.valueOf of a null ItemNO gives the text "null", so with no number set the lookup
		// searches for that text.
		return fillFirst(dbHelper, "CompanyID=? and ItemNO=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getItemNO()) });
	}

	@Override
	public Products doInsert(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// toValues leaves SerialID out, so SQLite assigns it. The new row id is kept only in rid,
		// and the serialID field is left as it was.
		long rowId = db.insert(getTableName(), null, toValues());
		setRid(rowId);
		closedb(dbHelper);
		return this;
	}

	/**
	 * Writes every column of the row with this SerialID (LiveStockQty among them). rid is the row
	 * count, or -1 when none matched.
	 */
	@Override
	public Products doUpdate(DbHelper dbHelper) {
		SQLiteDatabase db = getdb(dbHelper);
		// SerialID is the only row selector. Every other column, including CompanyID and ItemID,
		// is overwritten with this object's values, so an object whose serialID was never filled
		// from the table matches nothing.
		int n = db.update(getTableName(), toValues(), "SerialID=?",
				new String[] { String.valueOf(getSerialID()) });
		// An update that touches no row gives -1, the same miss value findByKey uses, so callers
		// can test rid < 0 either way.
		setRid(n == 0 ? -1 : n);
		closedb(dbHelper);
		return this;
	}

	/**
	 * Products of this company with a promotion in force today that fits the customer, the
	 * promote group and the price grades (the rule of Promotion.getPromotionByRule).
	 */
	public List getProductsByPromotion(DbHelper dbHelper) {
		List<String> args = new ArrayList<String>();
		// The first value is for the outer CompanyID=? and the second is for the CompanyID=?
		// inside the subquery. ruleWhere then appends six more, for eight values in placeholder
		// order.
		args.add(String.valueOf(getCompanyID()));
		args.add(String.valueOf(getCompanyID()));
		// The subquery reads the unsuffixed Promotion table, filtered by CompanyID, while the
		// outer query reads this company's suffixed product table.
		String where = "CompanyID=? and ItemID in (select ItemID from " + Promotion.TABLE_NAME + " where CompanyID=? and "
				+ Promotion.ruleWhere(sdf, args, customerID, promoteGroupID, priceGrade, groupPriceGrade) + ")";
		return query(dbHelper, where, args.toArray(new String[args.size()]));
	}

	public List getProductsByNew(DbHelper dbHelper) {
		// Only products whose NewProduct text equals this object's value exactly are returned, in
		// ItemNO order.
		return query(dbHelper, "CompanyID=? and NewProduct=?",
				new String[] { String.valueOf(getCompanyID()), String.valueOf(getNewProduct()) });
	}

	/**
	 * Products of this company in the classify and of the supplier; a null one is not a filter.
	 */
	public List queryProductsByClassifySuppliers(DbHelper dbHelper) {
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(getCompanyID()));
		// A filter is added only when its field is non-null. An empty string still filters, and
		// matches only rows whose column holds an empty string.
		String where = "CompanyID=?";
		if (getClassify() != null) {
			where += " and Classify=?";
			args.add(getClassify());
		}
		if (getSuplNO() != null) {
			where += " and SuplNO=?";
			args.add(getSuplNO());
		}
		return query(dbHelper, where, args.toArray(new String[args.size()]));
	}

	/**
	 * Products of this company whose number, name or barcode contains the one that is set, within
	 * the classify when set.
	 */
	public List getProductsByKeyWord(DbHelper dbHelper) {
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(getCompanyID()));
		// keyWordWhere must be called here, after the CompanyID value is in args, so its LIKE
		// values follow that first placeholder. The Classify value is appended after them for the
		// same reason.
		String where = "CompanyID=?" + keyWordWhere(args);
		if (getClassify() != null) {
			where += " and Classify=?";
			args.add(getClassify());
		}
		return query(dbHelper, where, args.toArray(new String[args.size()]));
	}

	/**
	 * The products this customer has bought, as found in the customer's sell-detail XML files,
	 * each with its latest sell date as UpdateDate, newest first. The keyword set (item number,
	 * name or barcode) narrows the list.
	 */
	public List<ProductItem> getProductsBySellCacheXML(DbHelper dbHelper) {
		List<ProductItem> items = new ArrayList<ProductItem>();
		SellDetail sellDetail = new SellDetail();
		sellDetail.setCompanyID(getCompanyID());
		sellDetail.setCustomerID(customerID);
		// The map is keyed by item number. An empty map means the customer has no sales to show,
		// so the product query is skipped.
		Map<String, Date> lastSold = sellDetail.getLatestSellDates(dbHelper);
		if (lastSold.isEmpty())
			return items;
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(getCompanyID()));
		// The same keyword narrowing as getProductsByKeyWord applies, but with no Classify filter.
		String where = "CompanyID=?" + keyWordWhere(args);
		for (Products p : (List<Products>) query(dbHelper, where, args.toArray(new String[args.size()]))) {
			// Products the customer never bought have no date and are dropped. For example, with
			// sales of A01 and B07 only, a query returning A01, A02 and B07 yields two items.
			Date date = lastSold.get(p.getItemNO());
			if (date != null)
				items.add(p.toProductItem(date));
		}
		// Newest sale first, comparing b with a. Collections.sort is stable, so items sold on the
		// same date keep the ItemNO order of the query. No date can be null here, because null
		// dates were filtered out above.
		Collections.sort(items, new Comparator<ProductItem>() {
			public int compare(ProductItem a, ProductItem b) {
				return b.getUpdateDate().compareTo(a.getUpdateDate());
			}
		});
		return items;
	}

	/**
	 * Products of this company with stock, for the sales summary rows of unsold items.
	 */
	public List<SaleSummaryItem> getProductsHasStock(DbHelper dbHelper) {
		List<SaleSummaryItem> items = new ArrayList<SaleSummaryItem>();
		// StockQty>0 leaves out zero, negative and NULL stock rows.
		for (Products p : (List<Products>) query(dbHelper, "CompanyID=? and StockQty>0",
				new String[] { String.valueOf(getCompanyID()) })) {
			SaleSummaryItem item = new SaleSummaryItem();
			item.setItemNo(p.getItemNO());
			item.setItemName(p.getItemNM());
			// Unit5 is the unit shown in the summary rows. Remaining quantity starts equal to
			// stock; for example, StockQty 12 gives stock 12 and remaining 12.
			item.setUnit(p.getUnit5());
			item.setStockQty(p.getStockQty());
			item.setRemainingQty(p.getStockQty());
			items.add(item);
		}
		return items;
	}

	/**
	 * The distinct classify codes of this company; a null classify is one of them.
	 */
	public List<String> queryClassifyByCompanyID(DbHelper dbHelper) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getdb(dbHelper);
		// SQLite sorts NULL before other values in ascending order. A company with any NULL
		// Classify therefore gets null as the first entry of the list.
		Cursor c = db.rawQuery("select distinct Classify from " + getTableName()
				+ " where CompanyID=? order by Classify", new String[] { String.valueOf(getCompanyID()) });
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		closedb(dbHelper);
		return list;
	}

	@Override
	public boolean processDownload(DbHelper dbHelper, Map map, boolean insertOnly) {
		// The key-column array names CompanyID and ItemID, the same pair used by findByKey and
		// index P1. The array after it is empty, whereas Promotion passes its DateFrom and DateTo
		// columns in that position.
		return DownloadRow.process(this, dbHelper, READ_PRODUCTS_PROJECTION,
				new String[] { COLUMN_NAME_COMPANYID, COLUMN_NAME_ITEMID }, new String[0], sdf2, sdf, map, insertOnly);
	}

	/**
	 * Appends one AND ... like ? clause per non-null field, and adds its %-wrapped value to args
	 * in the same order. All set fields must match. For example, ItemNO "12" with ItemNM null
	 * becomes " and ItemNO like ?" with value "%12%", which matches A120. A % or _ typed in a
	 * keyword acts as a LIKE wildcard, and SQLite LIKE ignores ASCII letter case by default.
	 */
	private String keyWordWhere(List<String> args) {
		String where = "";
		if (getItemNO() != null) {
			where += " and ItemNO like ?";
			args.add("%" + getItemNO() + "%");
		}
		if (getItemNM() != null) {
			where += " and ItemNM like ?";
			args.add("%" + getItemNM() + "%");
		}
		if (getBarCode() != null) {
			where += " and BarCode like ?";
			args.add("%" + getBarCode() + "%");
		}
		// With every keyword field null, this returns "" and leaves args unchanged.
		return where;
	}

	private Products fillFirst(DbHelper dbHelper, String where, String[] args) {
		SQLiteDatabase db = getdb(dbHelper);
		Cursor c = db.query(getTableName(), READ_PRODUCTS_PROJECTION, where, args, null, null, null);
		// Only the first row is read. On a miss fill is not called, so the fields keep whatever
		// they held before and only rid says the lookup failed.
		if (c.moveToFirst()) {
			fill(c);
			setRid(0);
		} else {
			setRid(-1);
		}
		c.close();
		closedb(dbHelper);
		return this;
	}

	private List query(DbHelper dbHelper, String where, String[] args) {
		List list = new ArrayList();
		SQLiteDatabase db = getdb(dbHelper);
		// Results are always ordered by ItemNO, whatever the filter.
		Cursor c = db.query(getTableName(), READ_PRODUCTS_PROJECTION, where, args, null, null, "ItemNO");
		while (c.moveToNext()) {
			Products p = new Products();
			// Copies this object's table company id, so each result names the same table. A later
			// doUpdate on a result then writes to the table it was read from.
			p.setTableCompanyID(getTableCompanyID());
			p.fill(c);
			list.add(p);
		}
		c.close();
		closedb(dbHelper);
		return list;
	}

	/**
	 * Reads every column by its projection index, so the cursor must come from a query using
	 * READ_PRODUCTS_PROJECTION. SerialID is read too, which gives doUpdate a row to match.
	 */
	private void fill(Cursor c) {
		setSerialID(c.getLong(READ_PRODUCTS_SERIALID_INDEX));
		setCompanyID(c.getInt(READ_PRODUCTS_COMPANYID_INDEX));
		setItemID(c.getInt(READ_PRODUCTS_ITEMID_INDEX));
		setItemNO(c.getString(READ_PRODUCTS_ITEMNO_INDEX));
		setItemNM(c.getString(READ_PRODUCTS_ITEMNM_INDEX));
		setBarCode(c.getString(READ_PRODUCTS_BARCODE_INDEX));
		setClassify(c.getString(READ_PRODUCTS_CLASSIFY_INDEX));
		setDimension(c.getString(READ_PRODUCTS_DIMENSION_INDEX));
		setSuplNO(c.getString(READ_PRODUCTS_SUPLNO_INDEX));
		setKind(c.getInt(READ_PRODUCTS_KIND_INDEX));
		setUnit(c.getString(READ_PRODUCTS_UNIT_INDEX));
		setUnit1(c.getString(READ_PRODUCTS_UNIT1_INDEX));
		setUnit2(c.getString(READ_PRODUCTS_UNIT2_INDEX));
		setUnit3(c.getString(READ_PRODUCTS_UNIT3_INDEX));
		setUnit4(c.getString(READ_PRODUCTS_UNIT4_INDEX));
		setUnit5(c.getString(READ_PRODUCTS_UNIT5_INDEX));
		setRatio1(c.getDouble(READ_PRODUCTS_RATIO1_INDEX));
		setRatio2(c.getDouble(READ_PRODUCTS_RATIO2_INDEX));
		setRatio3(c.getDouble(READ_PRODUCTS_RATIO3_INDEX));
		setSalePrice(c.getDouble(READ_PRODUCTS_SALEPRICE_INDEX));
		setSuggestPrice(c.getDouble(READ_PRODUCTS_SUGGESTPRICE_INDEX));
		setStockQty(c.getDouble(READ_PRODUCTS_STOCKQTY_INDEX));
		setLiveStockQty(c.getString(READ_PRODUCTS_LIVESTOCKQTY_INDEX));
		setRealStock(c.getString(READ_PRODUCTS_REALSTOCK_INDEX));
		setNewProduct(c.getString(READ_PRODUCTS_NEWPRODUCT_INDEX));
		setNoReturn(c.getString(READ_PRODUCTS_NORETURN_INDEX));
		setPiece(c.getDouble(READ_PRODUCTS_PIECE_INDEX));
		setSellDays(c.getDouble(READ_PRODUCTS_SELLDAYS_INDEX));
		setSellMultiple(c.getDouble(READ_PRODUCTS_SELLMULTIPLE_INDEX));
		setRemark(c.getString(READ_PRODUCTS_REMARK_INDEX));
	}

	private ContentValues toValues() {
		ContentValues values = new ContentValues();
		// SerialID is not written, so an insert gets a new id from SQLite and an update never
		// changes the row's key.
		values.put(COLUMN_NAME_COMPANYID, getCompanyID());
		values.put(COLUMN_NAME_ITEMID, getItemID());
		values.put(COLUMN_NAME_ITEMNO, getItemNO());
		values.put(COLUMN_NAME_ITEMNM, getItemNM());
		values.put(COLUMN_NAME_BARCODE, getBarCode());
		values.put(COLUMN_NAME_CLASSIFY, getClassify());
		values.put(COLUMN_NAME_DIMENSION, getDimension());
		values.put(COLUMN_NAME_SUPLNO, getSuplNO());
		values.put(COLUMN_NAME_KIND, getKind());
		values.put(COLUMN_NAME_UNIT, getUnit());
		values.put(COLUMN_NAME_UNIT1, getUnit1());
		values.put(COLUMN_NAME_UNIT2, getUnit2());
		values.put(COLUMN_NAME_UNIT3, getUnit3());
		values.put(COLUMN_NAME_UNIT4, getUnit4());
		values.put(COLUMN_NAME_UNIT5, getUnit5());
		values.put(COLUMN_NAME_RATIO1, getRatio1());
		values.put(COLUMN_NAME_RATIO2, getRatio2());
		values.put(COLUMN_NAME_RATIO3, getRatio3());
		values.put(COLUMN_NAME_SALEPRICE, getSalePrice());
		values.put(COLUMN_NAME_SUGGESTPRICE, getSuggestPrice());
		values.put(COLUMN_NAME_STOCKQTY, getStockQty());
		values.put(COLUMN_NAME_LIVESTOCKQTY, getLiveStockQty());
		values.put(COLUMN_NAME_REALSTOCK, getRealStock());
		values.put(COLUMN_NAME_NEWPRODUCT, getNewProduct());
		values.put(COLUMN_NAME_NORETURN, getNoReturn());
		values.put(COLUMN_NAME_PIECE, getPiece());
		values.put(COLUMN_NAME_SELLDAYS, getSellDays());
		values.put(COLUMN_NAME_SELLMULTIPLE, getSellMultiple());
		values.put(COLUMN_NAME_REMARK, getRemark());
		return values;
	}

	/**
	 * Copies the product into the adapter item and uses the last sell date as UpdateDate, the
	 * field getProductsBySellCacheXML sorts on. Remark is not copied.
	 */
	private ProductItem toProductItem(Date lastSold) {
		ProductItem item = new ProductItem();
		item.setSerialId(getSerialID());
		item.setCompanyId(getCompanyID());
		item.setItemId(getItemID());
		item.setItemNo(getItemNO());
		item.setItemNm(getItemNM());
		item.setDimension(getDimension());
		item.setUnit(getUnit());
		item.setUnit1(getUnit1());
		item.setUnit2(getUnit2());
		item.setUnit3(getUnit3());
		item.setUnit4(getUnit4());
		item.setUnit5(getUnit5());
		item.setPiece(getPiece());
		item.setRatio1(getRatio1());
		item.setRatio2(getRatio2());
		item.setRatio3(getRatio3());
		item.setClassify(getClassify());
		item.setSuplNo(getSuplNO());
		item.setBarCode(getBarCode());
		item.setSalePrice(getSalePrice());
		item.setSuggestPrice(getSuggestPrice());
		item.setKind(getKind());
		item.setNewProduct(getNewProduct());
		item.setNoReturn(getNoReturn());
		item.setSellDays(getSellDays());
		item.setRealStock(getRealStock());
		item.setSellMultiple(getSellMultiple());
		item.setStockQty(getStockQty());
		item.setLiveStockQty(getLiveStockQty());
		item.setUpdateDate(lastSold);
		return item;
	}

}
