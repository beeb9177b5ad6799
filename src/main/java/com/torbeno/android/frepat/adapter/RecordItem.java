/*
 * Bundles the fields of one record (creation time, short name, address, phone, email, customer
 * number and ID, sales ID, pay type and enabled flag) behind plain getters and setters that store
 * and return values without checks or conversion.
 */
package com.torbeno.android.frepat.adapter;

public class RecordItem
{
	/** 記錄時間 */
	private long createdAt;

	/** 客戶簡稱 */
	private String shortName;

	private String address;

	private String phone;

	private String email;

	private String customerNo;

	/**
	 * An ID that was never set reads as 0, the Java default for int fields.
	 */
	private int customerId;

	private int salesId;

	/** 付款方式; parsed as an int when an order is created */
	private String payType;

	/** 是否啟用 */
	private boolean enabled;

	public void setCustomerId(int customerId)
	{
		this.customerId = customerId;
	}

	public void setCreatedAt(long createdAt)
	{
		this.createdAt = createdAt;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getAddress()
	{
		return address;
	}

	public void setSalesId(int salesId)
	{
		this.salesId = salesId;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getCustomerNo()
	{
		return customerNo;
	}

	public void setCustomerNo(String customerNo)
	{
		this.customerNo = customerNo;
	}

	public int getCustomerId()
	{
		return customerId;
	}

	/**
	 * Stored unchanged; nothing here checks that the text is a number.
	 */
	public void setPayType(String payType)
	{
		this.payType = payType;
	}

	public int getSalesId()
	{
		return salesId;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getPayType()
	{
		return payType;
	}

	/**
	 * False until setEnabled(true) is called, since boolean fields default to false.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
}
