/*
 * Carries the directory name that BackupDirAdapter shows in each row, with no checks.
 */
package com.torbeno.android.frepat.adapter;

public class BackupDirItem 
{
	/** 目錄名稱 */	
	private String dirName; 
	public String getDirName()
	{
		return dirName;
	}
	public void setDirName(String dirName)
	{
		this.dirName = dirName;
	}		
}
