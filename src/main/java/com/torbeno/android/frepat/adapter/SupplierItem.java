package com.torbeno.android.frepat.adapter;

/**
 * One supplier entry. The number is null for the blank first entry that SupplierListAdapter adds.
 */
public class SupplierItem{
	/** 厰商編號 */
    private String supplierNO;
    /** 厰商名稱 */
    private String supplierNM;
	/**
	 * @return the supplierNO
	 */
	public String getSupplierNO() {
		return supplierNO;
	}
	/**
	 * @param supplierNO the supplierNO to set
	 */
	public void setSupplierNO(String supplierNO) {
		this.supplierNO = supplierNO;
	}
	/**
	 * @return the supplierNM
	 */
	public String getSupplierNM() {
		return supplierNM;
	}
	/**
	 * @param supplierNM the supplierNM to set
	 */
	public void setSupplierNM(String supplierNM) {
		this.supplierNM = supplierNM;
	}
}
