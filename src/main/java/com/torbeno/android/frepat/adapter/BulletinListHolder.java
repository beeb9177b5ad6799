/*
 * Caches a subject row's TextView so a recycled row skips findViewById.
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class BulletinListHolder {
	public TextView textView;
}
