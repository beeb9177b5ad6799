/*
 * Handles the back button on the product image screen: each click logs the button's label and pops
 * the latest entry off the owning fragment's back stack, returning to the previous screen.
 */
package com.torbeno.android.frepat;

import android.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class BackButtonListener implements OnClickListener {
	final ProductImageFragment fragment;
	private final Button button;

	BackButtonListener(ProductImageFragment productImageFragment,
			Button button1) {
		fragment = productImageFragment;
		button = button1;
	}

	@Override
	public void onClick(View v) {
		Log.d(ProductImageFragment.TAG, button.getText() + " clicked!");
		FragmentManager fm=fragment.getFragmentManager();
        
		fm.popBackStack();
	}
}
