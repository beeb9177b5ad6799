/*
 * Brings up the soft keyboard for the owner's search field: it clears the LikEditText hide flag,
 * hides the status text, gives the field focus and then asks InputMethodManager to show input.
 */
package com.torbeno.android.frepat;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.torbeno.core.view.LikEditText;

class ShowKeyboardClickListener implements OnClickListener {


	final SubAddFragment owner;
	ShowKeyboardClickListener(SubAddFragment owner
			){this.owner=owner;}
	public void onClick(View arg0) {
		((LikEditText) owner.searchEditText).setHideSoftKeyBoard(false);
		owner.activity.statusText.setVisibility(View.GONE);
		owner.searchEditText.requestFocus();
		InputMethodManager inputMethodManager=(InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(owner.searchEditText, InputMethodManager.SHOW_IMPLICIT);

	}

}
