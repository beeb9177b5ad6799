/*
 * Stores the supplier spinner's chosen position on the sell fragment in lastSelectedSupplier,
 * ready to be set again after the supplier list reloads. A cleared selection keeps the old value.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen supplier position, which CategorySelectedListener restores after a reload.
 */
class SupplierSelectedListener implements AdapterView.OnItemSelectedListener {
	final SubSellFragment fragment;

	SupplierSelectedListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Log.d(SubSellFragment.TAG, "supplier selected=" + position);
		// The position is only stored here; nothing reloads.
		fragment.lastSelectedSupplier = position;
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
