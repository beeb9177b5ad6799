/*
 * Pairs a value and a label with an index; toString returns the value rather than the label, so a
 * widget that prints the item shows the value.
 */
package com.torbeno.android.frepat.adapter;

public class ListItem {
	private String value;
	private String label;
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
