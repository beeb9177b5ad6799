/*
 * Holds the company id, bulletin id and subject of one bulletin for the subject lists; only the
 * subject has a getter, and it labels each row.
 */
package com.torbeno.android.frepat.adapter;

/**
 * 佈告欄主要資料
 */
public class BulletinItem {
	private int companyId;
	private int bulletinId;
	private String subject;

	public String getSubject() {
		return subject;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBulletinId(int bulletinId) {
		this.bulletinId = bulletinId;
	}

}
