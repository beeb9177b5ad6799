/*
 * Pairs a name with a list of items; toString returns the name, so widgets that print the object
 * show it.
 */
package com.torbeno.android.frepat.adapter;

import java.util.List;

public class CameraGroup {
	private String name;
	private List items;

	public String getName() {
		return name;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getItems() {
		return items;
	}

	@Override
	public String toString() {
		return name;
	}
}
