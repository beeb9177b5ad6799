package com.torbeno.android.frepat.adapter;

import java.util.Date;

/**
 * One row of the cancel list: an OrderCancel row, or a CashSales_AR receivable that has no
 * OrderCancel row yet. The fields are named for the OrderCancel columns they fill; a receivable
 * fills cancelNo from ARNO, issueDate from ARDate, receiveAmount from ARAmt and cancelId from ARID.
 */
public class SummaryRecord {
	private long recordId;			// 記錄識別碼
	private String cancelNo;
	private int cancelId;
	private int companyId;
	private Date issueDate;
	private Date settleDate;
	private int customerId;
	private double receiveAmount;
	private double actAmount;
	private double discAmount;
	private double badAmount;
	private Date receiveDate;
	private long ordersSerialId;	// -1 while the row is not stored in OrderCancel
	private String note;			// 備註
	private boolean enabled;
	
	public long getRecordId() {
		return recordId;
	}
	public void setReceiveAmount(double receiveAmount) {
		this.receiveAmount = receiveAmount;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setCancelNo(String cancelNo) {
		this.cancelNo = cancelNo;
	}
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setSettleDate(Date settleDate) {
		this.settleDate = settleDate;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setActAmount(double actAmount) {
		this.actAmount = actAmount;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public void setOrdersSerialId(long ordersSerialId) {
		this.ordersSerialId = ordersSerialId;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	public void setDiscAmount(double discAmount) {
		this.discAmount = discAmount;
	}
	public void setCancelId(int cancelId) {
		this.cancelId = cancelId;
	}
	public String getCancelNo() {
		return cancelNo;
	}
	public void setBadAmount(double badAmount) {
		this.badAmount = badAmount;
	}
	public int getCancelId() {
		return cancelId;
	}
	public Date getIssueDate() {
		return issueDate;
	}
	public Date getSettleDate() {
		return settleDate;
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
	public double getBadAmount() {
		return badAmount;
	}
	public Date getReceiveDate() {
		return receiveDate;
	}
	public long getOrdersSerialId() {
		return ordersSerialId;
	}
	public String getNote() {
		return note;
	}
	public boolean isEnabled() {
		return enabled;
	}
	
	
}
