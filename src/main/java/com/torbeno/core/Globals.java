package com.torbeno.core;

/**
 * 全域共用物件
 */
public class Globals {
	/**
	 * A helper left here by the login is reused by the main menu, re-pointed at its company.
	 */
	public static DbHelper sharedDbHelper;
}
