/*
 * Caches the row's one text view for ClassifyAdapter.getView.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class ClassifyHolder
{
	/** 順序分別是 Name */
	public TextView[] views = new TextView[1];
}
