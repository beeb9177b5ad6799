package com.torbeno.core.printer;

import android.view.View;

/**
 * On click listener used by the printer icon.
 * Runs the driver's doProcess routine.
 */
class PrintButtonListener implements View.OnClickListener {
	final LikBasePrinter owner;
	
	/**
	 * Constructor.
	 * @param owner
	 */
	PrintButtonListener(LikBasePrinter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Every tap goes through doProcess, which picks connect, busy dialog or print from the
		// current status.
		owner.doProcess();
	}
}
