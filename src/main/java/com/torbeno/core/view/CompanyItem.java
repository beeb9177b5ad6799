/*
 * Holds one company choice as a serializable id and name, so it can travel as an Intent extra and
 * give its id back through getCompanyID.
 */
package com.torbeno.core.view;

import java.io.Serializable;

/**
 * 登錄時選擇的公司 (company chooser item)
 */
public class CompanyItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int companyID;
	private String companyNM;

	public CompanyItem(int companyID, String companyNM) {
		this.companyID = companyID;
		this.companyNM = companyNM;
	}

	public int getCompanyID() {
		return companyID;
	}

	/**
	 * Shown by the company chooser.
	 */
	@Override
	public String toString() {
		// Id 2 with name X renders as "2 X".
		return companyID + " " + companyNM;
	}
}
