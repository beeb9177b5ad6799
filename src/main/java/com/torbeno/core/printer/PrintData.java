/*
 * Supplies one print job to a printer: a type code, an item map, and header and total strings.
 */
package com.torbeno.core.printer;

import java.util.Map;

/**
 * <p>列印資料</p>
 * 
 */
public interface PrintData {
	/**
	 * 列印類別
	 */
	public int getType();
	public Map getItems();
	public String getTitle();
	public String getSubtitle();
	public String getCashier();
	public String getAmount();
	public String getCurrency();
}
