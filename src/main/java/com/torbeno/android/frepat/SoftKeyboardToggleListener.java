/*
 * Long-press handler that flips whether the fragment's search field suppresses the soft keyboard
 * when that field is a LikEditText; for any other type it does nothing but still consumes the
 * press.
 */
package com.torbeno.android.frepat;

import android.view.View;

import com.torbeno.core.view.LikEditText;

class SoftKeyboardToggleListener implements View.OnLongClickListener {
	final SubSellFragment fragment;

	SoftKeyboardToggleListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// toggle whether the search field hides the soft keyboard
		if (fragment.searchEdit instanceof LikEditText) {
			((LikEditText) fragment.searchEdit).setHideSoftKeyBoard(!((LikEditText) fragment.searchEdit).isHideSoftKeyBoard());
		}
		return true;
	}
}
