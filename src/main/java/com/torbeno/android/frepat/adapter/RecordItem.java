package com.torbeno.android.frepat.adapter;

/**
 * Simple record. Setters store values unchecked. Strings stay null, numbers 0 and enabled false
 * until set.
 */
public class RecordItem
{
	/** 記錄時間 */
	private long createdAt;

	/** 標題 */
	private String title;

	private String note;

	private String phone;

	private String email;

	private String url;

	private int count;

	private int rank;

	/** 備註 */
	private String memo;

	/** 是否啟用 */
	private boolean enabled;

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCreatedAt(long createdAt)
	{
		this.createdAt = createdAt;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getNote()
	{
		return note;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public void setNote(String note)
	{
		this.note = note;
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

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getCount()
	{
		return count;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public int getRank()
	{
		return rank;
	}

	public String getTitle()
	{
		return title;
	}

	public String getMemo()
	{
		return memo;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
