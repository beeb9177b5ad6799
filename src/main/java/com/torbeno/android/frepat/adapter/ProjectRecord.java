/*
 * A mutable record of a project folder for one company and user, with a start time, a date and its
 * separate year-to-second parts, and a selection flag. None of the separate time fields is derived
 * from date or startTime, so callers must set each one. buildKey joins the company id, the
 * formatted date and the folder with dashes.
 */
package com.torbeno.android.frepat.adapter;

import com.torbeno.core.StringUtils;

import java.util.Date;

public class ProjectRecord {
	private String companyId;
	private String folder;
	private String userNo;
	private long startTime;
	private String name;
	/**
	 * year through second are plain ints stored as given; none is checked or kept in step with
	 * date.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private Date date;
	/**
	 * A selection flag kept with the record, defaulting to false.
	 */
	private boolean selected;

	public long getStartTime() {
		return startTime;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getYear() {
		return year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public int getMonth() {
		return month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMinute() {
		return minute;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public int getSecond() {
		return second;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public Date getDate() {
		return date;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public String getFolder() {
		return folder;
	}

	public String getCompanyId() {
		return companyId;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * date must be set before this is called, since it goes straight to the formatter; a null
	 * companyId or folder is appended as the text "null".
	 */
	public String buildKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(companyId).append("-").append(StringUtils.dateFormat.format(date))
				.append("-").append(folder);
		return sb.toString();
	}
}
