/*
 * Long-pressing flips whether the search field, when it is a LikEditText, hides the soft keyboard;
 * returning true consumes the long click so no regular click follows.
 */
package com.torbeno.android.frepat;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.torbeno.core.view.LikEditText;

class ToggleKeyboardLongClickListener implements OnLongClickListener {


	final SubAddFragment owner;ToggleKeyboardLongClickListener(SubAddFragment owner
			){this.owner=owner;}
	public boolean onLongClick(View arg0) {
		if (owner.searchEditText  instanceof LikEditText) {
			((LikEditText) owner.searchEditText).setHideSoftKeyBoard(!((LikEditText) owner.searchEditText).isHideSoftKeyBoard());
		}
		return true;
	}

}
