package com.torbeno.android.frepat.adapter;

import java.util.Date;

public class SummaryRecord {
	private long recordId;			// 記錄識別碼
	private String name;
	private int level;
	private int kind;				// 內容型態
	private Date startDate;			// 開始日期
	private Date endDate;			// 結束日期
	private int count;
	private double total;			// 總額
	private double amount;
	private double tax;				// 稅額
	private double discount;
	private Date createDate;		// 建立日期
	private long stamp;				// 時間戳
	private String memo;			// 備註
	private boolean enabled;
	
	public long getRecordId() {
		return recordId;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getKind() {
		return kind;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setStamp(long stamp) {
		this.stamp = stamp;
	}
	public int getCount() {
		return count;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getName() {
		return name;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public int getLevel() {
		return level;
	}
	public Date getStartDate() {
		return startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public double getTotal() {
		return total;
	}
	public double getAmount() {
		return amount;
	}
	public double getTax() {
		return tax;
	}
	public double getDiscount() {
		return discount;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public long getStamp() {
		return stamp;
	}
	public String getMemo() {
		return memo;
	}
	public boolean isEnabled() {
		return enabled;
	}
	
	
}
