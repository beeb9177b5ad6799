/*
 * Caches the six text views of one allot-detail row so AllotDetailAdapter.getView can reuse them
 * by column index.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class AllotDetailViewHolder {
	/** The text views. */
	public TextView[] textViews = new TextView[6];
}
