/*
 * Plain mutable holder for one check: a serial id, company and customer ids, the check number, and
 * the amount, fee and tax as doubles. Fields start at zero or null, and each getter returns
 * exactly what its setter last stored, with no checks.
 */
package com.torbeno.android.frepat.adapter;

public class CheckRecord {
	private int serialId;
	private String companyId;
	private String customerId;
	private String checkNo;
	private double amount, fee, tax;
	
	public int getSerialId() {
		return serialId;
	}
	public void setSerialId(int serialId) {
		this.serialId = serialId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCheckNo() {
		return checkNo;
	}
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
}
