/*
 * Holds the main menu activity for a dialog click handler whose body takes no action on any
 * button.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

// Dialog Click Listener
class DialogClickListener implements DialogInterface.OnClickListener { 
	final FrePatMainMenuActivity activity;
	
	DialogClickListener(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog,int which){ 
	}
};
