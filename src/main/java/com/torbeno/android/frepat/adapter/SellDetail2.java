/*
 * Holds one sale line item, filled field by field from a SellDetail XML element by
 * SellDetailAdapter and read back by its getView. Fields left empty in the file keep their
 * defaults, 0 or null.
 */
package com.torbeno.android.frepat.adapter;

public class SellDetail2 {
	private long serialId;
	private String prdtName;
	private String itemNo;
	/**
	 * 0 is shown blank; any other value is looked up by its string form in the deal-kind code map.
	 */
	private int dealKind;
	private double quantity;
	private String qtUnit;
	private double unitPrice;
	/**
	 * Stored with "&amp;" already turned into "&".
	 */
	private String note;
	/**
	 * A value of exactly 0 is shown blank instead of formatted.
	 */
	private double discRate;
	/**
	 * Only 1 is shown as "Y"; any other value shows an empty cell.
	 */
	private int priceMark;
	/**
	 * Key into the descriptions of phrase kind 1; a value with no description shows blank.
	 */
	private String sellPayType;
	
	public void setSerialId(long serialId) {
		this.serialId = serialId;
	}

	public void setPrdtName(String prdtName) {
		this.prdtName = prdtName;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setDealKind(int dealKind) {
		this.dealKind = dealKind;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public void setQtUnit(String qtUnit) {
		this.qtUnit = qtUnit;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDiscRate(double discRate) {
		this.discRate = discRate;
	}

	public void setPriceMark(int priceMark) {
		this.priceMark = priceMark;
	}

	public void setSellPayType(String sellPayType) {
		this.sellPayType = sellPayType;
	}

	public String getPrdtName() {
		return prdtName;
	}

	public String getItemNo() {
		return itemNo;
	}

	public int getDealKind() {
		return dealKind;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getQtUnit() {
		return qtUnit;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public String getNote() {
		return note;
	}

	public double getDiscRate() {
		return discRate;
	}

	public int getPriceMark() {
		return priceMark;
	}

	public String getSellPayType() {
		return sellPayType;
	}

}
