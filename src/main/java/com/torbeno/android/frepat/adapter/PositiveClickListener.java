/*
 * Handles the positive button of buildMessageDialog. It takes no action, so AlertDialog's own
 * dismissal on click is the only effect.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
final SubSellProductAdapter owner;
	
	PositiveClickListener(SubSellProductAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
