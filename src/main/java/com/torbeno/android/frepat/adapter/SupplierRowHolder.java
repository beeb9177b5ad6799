/*
 * Caches a supplier row's label; getView fills only labels[0].
 */
package com.torbeno.android.frepat.adapter;

import android.widget.TextView;

class SupplierRowHolder {
		public TextView[] labels = new TextView[2];
}
