/*
 * A mutable record of text, numeric and map-position fields. Each setter stores its value as
 * given, with no checks or derived values. Of all the fields, only title and subtitle have getters
 * in this class.
 */
package com.torbeno.android.frepat.adapter;

public class FrePatRecord {
	private String name;
	private String phone;
	private String address;
	private String city;
	/**
	 * amount, tax and total are stored independently; nothing here computes total from amount and
	 * tax, so callers must keep the three consistent.
	 */
	private double amount;
	private double tax;
	private double total;
	private String note;
	private String title;
	private String subtitle;
	private String category;
	private String owner;
	private String keyword;
	private String region;
	private String group;
	private String author;
	private String editor;
	private String comment;
	/**
	 * count, status and level are plain ints with no range or meaning enforced by this class.
	 */
	private int count;
	private int status;
	/**
	 * Stored as a raw long; this class fixes no time unit or epoch for it.
	 */
	private long timestamp;
	/**
	 * Latitude and longitude are stored as given, with no range check against valid coordinates.
	 */
	private double latitude;
	private double longitude;
	private int level;
	/**
	 * scale, rate and ratio are free doubles; none of them is derived from or applied to other
	 * fields here.
	 */
	private double scale;
	private String code;
	private String label;
	private String description;
	private String unit;
	private String extra;
	/**
	 * width, height, depth and weight carry no unit in this class, and callers must agree on one.
	 */
	private double width;
	private double height;
	private double depth;
	private double weight;
	private double rate;
	private double ratio;

	/**
	 * title and subtitle are the only fields with getters, so the other values can be set but not
	 * read back through this class.
	 */
	public String getTitle() {
		return title;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
