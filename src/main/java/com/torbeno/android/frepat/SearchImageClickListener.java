package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;

/**
 * The search icon empties the search field and gives it the focus for a new keyword.
 */
class SearchImageClickListener implements View.OnClickListener {
	final SubSellFragment fragment;

	SearchImageClickListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onClick(View v) {
		Log.d(SubSellFragment.TAG, "search image onClick");
		fragment.searchEdit.setText("");
		fragment.searchEdit.requestFocus();
	}
}
