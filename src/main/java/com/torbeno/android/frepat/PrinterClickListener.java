package com.torbeno.android.frepat;

import android.view.View;

/**
 * The printer icon's tap in limited mode while a row is at or under its lowest price: shows the
 * price alert instead of printing.
 */
class PrinterClickListener implements View.OnClickListener {
	final MainFragment owner;

	PrinterClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.buildSingleChoiceDialog(owner.getResources().getString(R.string.takeorderMessage1a), owner.lowestPriceItemName
				+ "-" + owner.getResources().getString(R.string.takeorderMessage26) + owner.lowestPrice).show();
	}
}
