/*
 * Holds three TextView slots for a photo row; each slot is null until a binder fills it.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class PhotoRowHolder {
	public TextView[] textViews = new TextView[3];
}
