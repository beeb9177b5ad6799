/*
 * Holds four TextView references, each null until assigned.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class FourTextHolder {
	public TextView[] texts = new TextView[4];
}
