/*
 * Caches a row's eight cells and the list position it was last bound to.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class RowHolder {
	public TextView[] texts = new TextView[8];
	public int position;	
}
