/*
 * Wraps one sale date as a single list item for SellDateAdapter.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Date;

/**
 * 銷貨日期
 */
public class SellDate {
	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
	
}
