/*
 * Caches the eleven cell views of one history row between getView calls.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class SellHistoryHolder {
	
	
	public TextView[] cells = new TextView[11];

}
