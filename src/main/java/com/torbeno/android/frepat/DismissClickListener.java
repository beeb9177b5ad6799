/*
 * Negative-button handler for the delete-all confirmation; it closes the dialog and changes no
 * data.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final SubCheckFragment fragment;
    
    DismissClickListener(SubCheckFragment pFragment) {
	fragment = pFragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
	dialog.dismiss();
    }
}
