/*
 * An EditText whose touches still focus it and place the cursor, but which then closes the soft
 * keyboard while hideSoftKeyboard is on, as it is by default.
 */
package com.torbeno.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LikEditText extends EditText {
	private boolean hideSoftKeyboard = true;

	private InputMethodManager inputMethodManager;
	public LikEditText(Context context) {
		super(context);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public LikEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// The base handling runs first, so any keyboard it opens for the touch is hidden right
		// after.
		boolean result = super.onTouchEvent(evt);

		if (hideSoftKeyboard) {
			inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
		return result;
	}

	/**
	 * Takes effect from the next touch; it neither shows nor hides the keyboard itself.
	 */
	public void setHideSoftKeyBoard(boolean hideSoftKeyboard) {
		this.hideSoftKeyboard = hideSoftKeyboard;
	}

	public boolean isHideSoftKeyBoard() {
		return hideSoftKeyboard;
	}
}
