package com.torbeno.core.printer;

import android.app.AlertDialog;
import android.content.Context;

import com.torbeno.android.frepat.R;

/**
 * Helper methods to show common type of alerts.
 *
 */
class AlertHelper {
	final LikBasePrinter owner;
	
	/**
	 * Constructor.
	 */
	AlertHelper(LikBasePrinter owner) {
		this.owner = owner;
	}
	
	/**
	 * Show alert with specific message using AlertDialog.
	 * @param msg
	 */
	public void showAlert(String msg, Context context) {
		// The title is a fixed English string, not a resource.
		showMessageDialog("Alert", msg, context);
	}

	/**
	 * Show alert with specific message and title using AlertDialog.
	 * @param title
	 * @param msg
	 */
	public void showMessageDialog(String title, String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);

		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(owner.host.getResources().getString(R.string.Button1), null);
		
		AlertDialog alrt = builder.create();
		alrt.show();
	}
}
