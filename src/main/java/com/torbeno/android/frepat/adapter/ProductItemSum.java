package com.torbeno.android.frepat.adapter;

/**
 * One total of an item's order details: the quantity ordered in one price unit and order kind
 * (Orders.getProductItemSum).
 */
public class ProductItemSum {
	private String unit;
	private int orderKind;
	private double qty;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getOrderKind() {
		return orderKind;
	}

	public void setOrderKind(int orderKind) {
		this.orderKind = orderKind;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	@Override
	public String toString() {
		return unit + "," + orderKind + "," + qty;
	}
}
