/*
 * Holds the fields of one record row (record, company and customer ids, check and account numbers,
 * due and cash dates, amount, bank, order serial id), an enabled flag and the ViewGroup it is
 * shown in. Each setter stores its argument as given and each getter returns the stored value,
 * with no checks.
 */
package com.torbeno.android.frepat.adapter;

import android.view.ViewGroup;

import java.util.Date;

public class RowState {
	private long recordId;			// 記錄識別碼
	private String note;
	private String checkNo;
	private String accountNo;
	private int companyId;			// 公司編號
	/**
	 * The Date is kept by reference, so changing the object returned by getDueDate also changes
	 * this row's due date.
	 */
	private Date dueDate;			// 到期日
	/**
	 * Kept by reference like dueDate, so callers that mutate the returned Date change this row's
	 * cash date.
	 */
	private Date cashDate;			// 兌現日
	private int customerId;
	private double amount;			// 金額
	private String bank;			// 銀行
	private long ordersSerialId;	// OrdersSerialID of the order
	private boolean enabled;
	private ViewGroup container;	// view's container

	
	public long getRecordId() {
		return recordId;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setContainer(ViewGroup container) {
		this.container = container;
	}
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCashDate(Date cashDate) {
		this.cashDate = cashDate;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public void setOrdersSerialId(long ordersSerialId) {
		this.ordersSerialId = ordersSerialId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public String getCheckNo() {
		return checkNo;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public Date getDueDate() {
		return dueDate;
	}
	public Date getCashDate() {
		return cashDate;
	}
	public double getAmount() {
		return amount;
	}
	public String getBank() {
		return bank;
	}
	public String getAccountNo() {
		return accountNo;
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
	public ViewGroup getContainer() {
		return container;
	}
}
