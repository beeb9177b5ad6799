/*
 * Focus listener for input fields that stores the ID of the view gaining focus in
 * mainFragment.focusedId; losing focus is only logged, and the last stored ID is kept.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
	final SubSellFragment fragment;

	InputFocusListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Log.d(SubSellFragment.TAG, "input focus=" + v.getId());
			fragment.mainFragment.focusedId = v.getId();
		} else {
			Log.d(SubSellFragment.TAG, "input leave focus=" + v.getId());
		}
	}
}
