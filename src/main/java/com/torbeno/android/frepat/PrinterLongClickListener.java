package com.torbeno.android.frepat;

import android.view.View;

/**
 * The printer icon's long click in limited mode while a row is at or under its lowest price:
 * shows the same price alert as a tap.
 */
class PrinterLongClickListener extends PrinterClickListener implements View.OnLongClickListener {
	PrinterLongClickListener(MainFragment owner) {
		super(owner);
	}

	@Override
	public boolean onLongClick(View v) {
		onClick(v);
		return true;
	}
}
