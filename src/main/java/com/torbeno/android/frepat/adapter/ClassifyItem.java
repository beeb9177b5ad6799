/*
 * Pairs a classification name with the padded copy that ClassifyAdapter.loadData derives from it;
 * the padded copy is null when the name is null.
 */
package com.torbeno.android.frepat.adapter;

public class ClassifyItem
{
	/** 分類 */
	private String name;

	/** 格式化之分類 */
	private String paddedName;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPaddedName()
	{
		return paddedName;
	}

	public void setPaddedName(String paddedName)
	{
		this.paddedName = paddedName;
	}
}
