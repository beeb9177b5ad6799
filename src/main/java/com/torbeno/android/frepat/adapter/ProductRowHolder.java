/*
 * Caches a product row's six labels and the list position they currently show.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class ProductRowHolder {
	public TextView[] labels = new TextView[6];
	public int position;
}
