package com.torbeno.android.frepat.adapter;

import android.view.ViewGroup;

import java.util.Date;

public class RowState {
	private long recordId;			// 記錄識別碼
	private String label;
	private String name;
	private String note;
	private int kind;				// 內容型態
	private Date startDate;			// 開始日期
	private Date endDate;			// 結束日期
	private int count;
	private double total;			// 總額
	private String memo;			// 備註
	private long stamp;				// 時間戳
	private boolean enabled;
	private ViewGroup container;	// view's container

	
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
	public void setContainer(ViewGroup container) {
		this.container = container;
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
	public void setStamp(long stamp) {
		this.stamp = stamp;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getName() {
		return name;
	}
	public void setLabel(String label) {
		this.label = label;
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
	public String getMemo() {
		return memo;
	}
	public String getNote() {
		return note;
	}
	public long getStamp() {
		return stamp;
	}
	public String getLabel() {
		return label;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public ViewGroup getContainer() {
		return container;
	}
}
