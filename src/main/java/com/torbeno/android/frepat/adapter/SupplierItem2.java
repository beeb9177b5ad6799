/*
 * Holds one supplier row for SupplierListAdapter2: the supplier number and the name shown in the
 * list. The blank leading row sets only a name.
 */
package com.torbeno.android.frepat.adapter;

public class SupplierItem2{
	private String supplierNo;
	private String supplierName;
	
	public String getSupplierNo() {
		return supplierNo;
	}
	public void setSupplierNo(String supplierNo) {
		this.supplierNo = supplierNo;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	
	
	
}
