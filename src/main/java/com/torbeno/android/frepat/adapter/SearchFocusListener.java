package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Tracks the focused autocomplete field for the main fragment. On focus loss, both the field and
 * the view id are cleared together.
 */
class SearchFocusListener implements View.OnFocusChangeListener {
	final SubDetailListAdapter owner;
	SearchFocusListener(final SubDetailListAdapter owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			Log.d(SubDetailListAdapter.logTag, "lost focus " + v.getId());
			owner.mainFragment.productAutoEdit = null;
			owner.mainFragment.focusedId = -1;
		} else {
			// The cast requires this listener to be set only on AutoCompleteTextView fields.
			owner.mainFragment.productAutoEdit = (AutoCompleteTextView) v;
			owner.mainFragment.focusedId = v.getId();
			Log.d(SubDetailListAdapter.logTag, "has focus " + v.getId());
		}
	}
}
