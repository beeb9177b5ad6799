/*
 * Caches the row's one text view for PhraseAdapter.getView.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class PhraseHolder
{
	/** 順序分別是 Description */
	public TextView[] views = new TextView[1];
}
