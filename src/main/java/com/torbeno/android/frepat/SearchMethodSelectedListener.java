/*
 * Stores the search method spinner's position on the sell fragment in lastSelectedSearch. It only
 * logs and stores, and a cleared selection leaves the last value in place.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen search method position (item number, name or barcode).
 */
class SearchMethodSelectedListener implements AdapterView.OnItemSelectedListener {
	final SubSellFragment fragment;

	SearchMethodSelectedListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Log.d(SubSellFragment.TAG, "search method selected=" + position);
		// The raw position is kept, so its meaning follows the order of the spinner's entries.
		fragment.lastSelectedSearch = position;
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
