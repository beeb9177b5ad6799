/*
 * Plain holder for one photo project row, with no checks, so any field stays null or false until
 * its setter is called.
 */
package com.torbeno.android.frepat.adapter;

/**
 * 拍照專案清單的一列. hasFile, directory and month are set only when today's folder of the
 * project already holds the user's photos.
 */
public class ProjectItem {
	private String name;
	private String yearMonth;
	private String remark;
	private boolean hasFile;
	private String directory;
	private String month;
	/**
	 * Row selection state, false until setSelected is called.
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * False by default, so a row built without looking up the photo folder reads as having no
	 * photos.
	 */
	public boolean hasFile() {
		return hasFile;
	}

	public void setHasFile(boolean hasFile) {
		this.hasFile = hasFile;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
