/*
 * Keeps one record's ids, item data, three unit and quantity pairs plus a stock quantity, allot
 * details, warehouse and flags. Each setter stores its argument directly and each getter returns
 * the field. No method reads another field or derives a value, so the record has no invariants of
 * its own. Whatever a caller sets is what later callers read back, and a field never set keeps
 * Java's default of 0, false or null.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Date;

/**
 * Mutable holder for one AllotDetail row with its Allot's date, kind, upload flag and warehouse,
 * plus the warehouse name and product fields AllotDetailAdapter adds. Setters store values as
 * given with no checks, so nulls and negative quantities pass through.
 */
public class CancelRecord 
{
    /**
     * The only long id; the others are ints, so a value past the int range fits here but nowhere
     * else in the record.
     */
    private long serialID;
    private int companyID;
    /**
     * pdaId and the other int ids start at 0 until set, so a 0 cannot be told apart from an unset
     * id.
     */
    private int pdaId;
    private String itemNo;
    /**
     * Units are kept as strings; allotDate is the only Date.
     */
    private String unit2;
    private String unit1;
    /**
     * Quantities are doubles, so sums can carry binary rounding; rounding for display happens where
     * they are formatted.
     */
    private double qty1;
    private double qty2;
    private double qty3;
    /**
     * getAllotDate returns this same Date instance, so a caller that changes it changes the
     * record.
     */
    private Date allotDate;
    private int allotID;
    private int allotSeq;
    private String note;
    /**
     * Three String fields in one declaration, each with its own setter and getter; they start as
     * null.
     */
    private String warehouseName, unit3, stockUnit;
    /**
     * A double like qty1 to qty3, and like them it defaults to 0.0 when never set.
     */
    private double stockQty;
    private int viewOrder;
    private int itemID;
    /**
     * No range check, so any int that is set is stored and returned as is.
     */
    private int kind;
    /**
     * uploadFlag is held as a String, so getUploadFlag returns exactly what was set, including
     * null.
     */
    private String itemName, qtySummary, uploadFlag;
    private int warehouseID;
    private String suplNo;
    /**
     * Read through isSelected; it starts false for each new record.
     */
    private boolean selected;

    
    public long getSerialID() {
        return serialID;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    /**
     * Stores the caller's Date instance itself, so later changes made through the caller's
     * reference show up in the record too.
     */
    public void setAllotDate(Date allotDate) {
        this.allotDate = allotDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setQty2(double qty2) {
        this.qty2 = qty2;
    }

    public void setPdaId(int pdaId) {
        this.pdaId = pdaId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPdaId() {
        return pdaId;
    }

    public void setQty3(double qty3) {
        this.qty3 = qty3;
    }

    public void setAllotID(int allotID) {
        this.allotID = allotID;
    }

    /**
     * Writes the note field.
     */
    public void setNoteText(String note) {
        this.note = note;
    }

    public int getAllotID() {
        return allotID;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }

    public void setAllotSeq(int allotSeq) {
        this.allotSeq = allotSeq;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public void setViewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }

    public int getAllotSeq() {
        return allotSeq;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public int getItemID() {
        return itemID;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setQtySummary(String qtySummary) {
        this.qtySummary = qtySummary;
    }

    public String getItemName() {
        return itemName;
    }

    public void setUploadFlag(String uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public void setWarehouseID(int warehouseID) {
        this.warehouseID = warehouseID;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getUnit3() {
        return unit3;
    }

    public double getQty1() {
        return qty1;
    }

    public double getQty2() {
        return qty2;
    }

    public double getQty3() {
        return qty3;
    }

    public String getQtySummary() {
        return qtySummary;
    }

    public boolean isSelected() {
        return selected;
    }

    public Date getAllotDate() {
        return allotDate;
    }

    public int getKind() {
        return kind;
    }

    public String getUploadFlag() {
        return uploadFlag;
    }

    public int getWarehouseID() {
        return warehouseID;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setSuplNo(String suplNo) {
        this.suplNo = suplNo;
    }
}
