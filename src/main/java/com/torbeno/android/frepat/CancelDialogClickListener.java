/*
 * Negative-button handler for the delete-all confirmation dialog; it only dismisses the dialog and
 * deletes nothing.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener{
	
	final SubAllotDetailFragment fragment;
	
	CancelDialogClickListener(SubAllotDetailFragment allotDetailFragment) {
		this.fragment=allotDetailFragment;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	dialog.dismiss();
    }
}
