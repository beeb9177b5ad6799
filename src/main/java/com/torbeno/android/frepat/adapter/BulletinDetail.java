/*
 * A plain holder for one bulletin together with the name of the company that posted it. The
 * gallery adapter fills it one field at a time from a bulletin record and a company lookup. Only
 * the date range, the sender and the body have getters, so those are the only values that can be
 * read back through this class.
 */
package com.torbeno.android.frepat.adapter;

import java.util.Date;

/**
 * 佈告欄詳細資料
 */
public class BulletinDetail {
	private int companyId;
	private int bulletinId;
	private long serialId;
	/**
	 * dateFrom and dateTo are copied unchanged from the bulletin record, and no check here makes
	 * dateFrom come before dateTo.
	 */
	private Date dateFrom;
	private Date dateTo;
	private Date buildDate;
	private String bulletinFrom;
	private String bulletinSubject;
	private String bulletinBody;
	private String companyName;

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setBulletinId(int bulletinId) {
		this.bulletinId = bulletinId;
	}

	public void setSerialId(long serialId) {
		this.serialId = serialId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setBulletinFrom(String bulletinFrom) {
		this.bulletinFrom = bulletinFrom;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public String getBulletinFrom() {
		return bulletinFrom;
	}

	public void setBulletinSubject(String bulletinSubject) {
		this.bulletinSubject = bulletinSubject;
	}

	public void setBuildDate(Date buildDate) {
		this.buildDate = buildDate;
	}

	public String getBulletinBody() {
		return bulletinBody;
	}

	public void setBulletinBody(String bulletinBody) {
		this.bulletinBody = bulletinBody;
	}

}
