/*
 * Handles the barcode dialog's neutral button. onClick does nothing, so pressing the button only
 * closes the dialog through AlertDialog's own dismissal.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
final SubSellProductAdapter owner;
	
	NeutralClickListener(SubSellProductAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
