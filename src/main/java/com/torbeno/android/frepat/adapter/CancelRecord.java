package com.torbeno.android.frepat.adapter;

import java.util.Date;

/**
 * Mutable holder for one cancellation row and the receivable it settles. Setters store values as
 * given with no checks, so nulls and negative amounts pass through.
 */
public class CancelRecord 
{
    /**
     * serialID is a long, while every other id here is an int.
     */
    private long serialID;
    private int companyID;
    private int customerID;
    private String cancelNo;
    /**
     * Issue, settle and receivable dates are kept as strings; only receiveDate is a Date.
     */
    private String issueDate;
    private String settleDate;
    /**
     * Amounts are doubles, so sums can carry binary rounding; rounding for display happens where
     * they are formatted.
     */
    private double receiveAmount;
    private double actAmount;
    private double discAmount;
    /**
     * getReceiveDate returns this same Date instance, so a caller that changes it changes the
     * record.
     */
    private Date receiveDate;
    private int ordersSerialID;
    private int cancelID;
    private String note;
    private String arDate, arNo, arName;
    private double arAmount;
    private int arID;
    private int arSeq;
    private int badCount;
    private String customerName, companyName, note2;
    private int status;
    private String suplNo;
    private boolean selected;

    
    public long getSerialID() {
        return serialID;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCancelNo(String cancelNo) {
        this.cancelNo = cancelNo;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setActAmount(double actAmount) {
        this.actAmount = actAmount;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setDiscAmount(double discAmount) {
        this.discAmount = discAmount;
    }

    public void setOrdersSerialID(int ordersSerialID) {
        this.ordersSerialID = ordersSerialID;
    }

    public void setNoteText(String note) {
        this.note = note;
    }

    public int getOrdersSerialID() {
        return ordersSerialID;
    }

    public void setArAmount(double arAmount) {
        this.arAmount = arAmount;
    }

    public void setCancelID(int cancelID) {
        this.cancelID = cancelID;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setArID(int arID) {
        this.arID = arID;
    }

    public int getCancelID() {
        return cancelID;
    }

    public void setArNo(String arNo) {
        this.arNo = arNo;
    }

    public void setArSeq(int arSeq) {
        this.arSeq = arSeq;
    }

    public int getArSeq() {
        return arSeq;
    }

    public String getCancelNo() {
        return cancelNo;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setNote(String note2) {
        this.note2 = note2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setArDate(String arDate) {
        this.arDate = arDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getArNo() {
        return arNo;
    }

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public double getActAmount() {
        return actAmount;
    }

    public double getDiscAmount() {
        return discAmount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public int getBadCount() {
        return badCount;
    }

    public String getNote() {
        return note2;
    }

    public int getStatus() {
        return status;
    }

    public String getArDate() {
        return arDate;
    }

    public String getArName() {
        return arName;
    }

    public double getArAmount() {
        return arAmount;
    }

    public void setSuplNo(String suplNo) {
        this.suplNo = suplNo;
    }
}
