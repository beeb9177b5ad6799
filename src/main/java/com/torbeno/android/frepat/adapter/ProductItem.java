/*
 * Holds one product row for the sub-sell product list. SubSellProductAdapter.loadData copies most
 * fields from a Products record, or takes whole lists from the activity's cache or from the XML
 * cache query. getView reads them to fill six columns. priceText and amount start unset; the
 * adapter fills them the first time the row is drawn. checked drives a CheckedTextView in the name
 * column, and barCode decides whether the barcode column can be tapped.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Date;

public class ProductItem {

	/**
	 * Copied from Products.getSerialID. It is a long, while companyId and itemId are ints.
	 */
	private long serialId;
    private int companyId;
    /**
     * The key used for price lookups and for matching kind-2 allot details in the stock filter.
     */
    private int itemId;
    private String itemNo;
    private String itemNm;
    private String dimension;
    private String unit;
    private String unit1;
    private String unit2;
    private String unit3;
    private String unit4;
    /**
     * Used as the unit text in the stock column and in the zero-stock text comparison of the
     * order-mode filter.
     */
    private String unit5;
    private double piece;
    private double ratio1;
    private double ratio2;
    private double ratio3;
    private String classify;
    private String suplNo;
    /**
     * A null or empty value leaves the barcode column plain and not clickable. Otherwise it is
     * drawn in blue and opens a CODE_39 dialog.
     */
    private String barCode;
    /**
     * Copied from Products. The list's price column shows amount, not this field.
     */
    private double salePrice;
    private double suggestPrice;
    private int kind;
    private String newProduct;
    private String noReturn;
    private double sellDays;
    private String realStock;
    private double sellMultiple;
    /**
     * In order mode 1, a negative value drops the row, and so does zero when liveStockQty is
     * empty. Items whose id has a kind-2 allot detail are kept in both cases.
     */
    private double stockQty;    
    /**
     * Stock as display text. When it is non-empty, the order-mode filter drops the row if the text
     * equals zero formatted with stockFormat followed by unit5 in parentheses. For example, with
     * unit5 "box" and a format giving "0", a value of "0(box)" is dropped.
     */
    private String liveStockQty;	
    /**
     * Null means the price has not been looked up yet. fillSalePrice sets it to the unit name, so
     * the fourth column shows the unit. A null unit leaves it null and repeats the lookup on every
     * draw.
     */
    private String priceText;
    /**
     * The price that fillSalePrice finds for the row's unit, either the grade's standard price or
     * the unit's sale price. The third column formats it with amountFormat.
     */
    private double amount;
    private String memo;
    private Date updateDate;
    private String extraCode;
    /**
     * Copied onto the name label when that label is a CheckedTextView. It starts false for rows
     * built in loadData.
     */
    private boolean checked;
    
    
	public long getSerialId() {
		return serialId;
	}
	public void setPiece(double piece) {
		this.piece = piece;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setSerialId(long serialId) {
		this.serialId = serialId;
	}
	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setRatio1(double ratio1) {
		this.ratio1 = ratio1;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setItemNm(String itemNm) {
		this.itemNm = itemNm;
	}
	public int getItemId() {
		return itemId;
	}
	public void setRatio2(double ratio2) {
		this.ratio2 = ratio2;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	public String getItemNo() {
		return itemNo;
	}
	public void setRatio3(double ratio3) {
		this.ratio3 = ratio3;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getItemNm() {
		return itemNm;
	}
	public void setUnit1(String unit1) {
		this.unit1 = unit1;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	public String getDimension() {
		return dimension;
	}
	public void setUnit2(String unit2) {
		this.unit2 = unit2;
	}
	public void setSuggestPrice(double suggestPrice) {
		this.suggestPrice = suggestPrice;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit3(String unit3) {
		this.unit3 = unit3;
	}
	public void setSellDays(double sellDays) {
		this.sellDays = sellDays;
	}
	public String getUnit1() {
		return unit1;
	}
	public String getUnit4() {
		return unit4;
	}
	public void setUnit4(String unit4) {
		this.unit4 = unit4;
	}
	public void setSellMultiple(double sellMultiple) {
		this.sellMultiple = sellMultiple;
	}
	public String getUnit2() {
		return unit2;
	}
	public void setUnit5(String unit5) {
		this.unit5 = unit5;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getUnit3() {
		return unit3;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public void setStockQty(double stockQty) {
		this.stockQty = stockQty;
	}
	public String getUnit5() {
		return unit5;
	}
	public void setSuplNo(String suplNo) {
		this.suplNo = suplNo;
	}
	public double getPiece() {
		return piece;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public void setNewProduct(String newProduct) {
		this.newProduct = newProduct;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setNoReturn(String noReturn) {
		this.noReturn = noReturn;
	}
	public double getSellDays() {
		return sellDays;
	}
	public void setRealStock(String realStock) {
		this.realStock = realStock;
	}
	public String getNoReturn() {
		return noReturn;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getRealStock() {
		return realStock;
	}
	public String getPriceText() {
		return priceText;
	}
	public void setExtraCode(String extraCode) {
		this.extraCode = extraCode;
	}
	public double getAmount() {
		return amount;
	}
	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setLiveStockQty(String liveStockQty) {
		this.liveStockQty = liveStockQty;
	}
	public boolean isChecked() {
		return checked;
	}
	public double getStockQty() {
		return stockQty;
	}
	public String getLiveStockQty() {
		return liveStockQty;
	}
    
	
}
