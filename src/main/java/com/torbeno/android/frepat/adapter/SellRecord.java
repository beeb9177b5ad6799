/*
 * Holds one sale row, filled from a sale detail by SellHistoryAdapter.loadData and read by its
 * getView to fill the eleven cells.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Date;

public class SellRecord {

    /**
     * Copied from the sale detail; getView shows none of it.
     */
    private long serialID;
    /**
     * May be null, which shows as an empty date cell.
     */
    private Date sellDate;
    private String itemNo;
    private String prdtName;
    /**
     * 0 means no deal kind and shows blank; other values are looked up in the pay-type code map.
     */
    private int dealKind;
    private double quantity;
    /**
     * Null shows as a single space.
     */
    private String qtUnit;
    /**
     * Shown with the price-digit precision.
     */
    private double uPrice;
    /**
     * Shown with the rate-digit precision; 0.0 shows blank.
     */
    private double discRate;
    /**
     * Key into the phrase descriptions; null or an unknown key shows blank.
     */
    private String sellPayType;
    private String note;
    /**
     * 1 shows as "Y"; every other value shows empty.
     */
    private int priceMark;

    public Date getSellDate() {
        return sellDate;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setDealKind(int dealKind) {
        this.dealKind = dealKind;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;

    }

    public void setPrdtName(String prdtName) {
        this.prdtName = prdtName;
    }

    public void setSellDate(Date sellDate) {
        this.sellDate = sellDate;

    }

    public String getPrdtName() {
        return prdtName;
    }

    public void setUPrice(double uPrice) {
        this.uPrice = uPrice;

    }

    public void setPriceMark(int priceMark) {
        this.priceMark = priceMark;

    }

    public void setQtUnit(String qtUnit) {
        this.qtUnit = qtUnit;
    }

    public int getDealKind() {
        return dealKind;
    }

    public void setDiscRate(double discRate) {
        this.discRate = discRate;
    }

    public void setSellPayType(String sellPayType) {
        this.sellPayType = sellPayType;

    }

    public double getQuantity() {
        return quantity;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getQtUnit() {
        return qtUnit;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;

    }

    public double getUPrice() {
        return uPrice;
    }

    public double getDiscRate() {
        return discRate;
    }

    public String getSellPayType() {
        return sellPayType;
    }

    public String getNote() {
        return note;
    }

    public String getItemNo() {
        return itemNo;
    }

    public int getPriceMark() {
        return priceMark;
    }

}
