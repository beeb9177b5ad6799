/*
 * Dialog button handler that only closes its dialog.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;

	DismissListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
