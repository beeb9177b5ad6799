/*
 * Holds one phrase text that PhraseAdapter shows in a row.
 */
package com.torbeno.android.frepat.adapter;

public class PhraseItem 
{
	/** 常用語句 */
	private String description; 
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}	
}
