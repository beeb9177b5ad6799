/*
 * Caches a supplier row's text views. SupplierListAdapter fills and reads only the first of its
 * two slots.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class SupplierViewHolder {
	/** The text views. */
	public TextView[] textViews = new TextView[2];
}
