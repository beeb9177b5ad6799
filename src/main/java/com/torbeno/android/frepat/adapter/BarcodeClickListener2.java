/*
 * Opens the barcode dialog for a product row. At click time it reads the row's current position
 * from the shared holder, takes that item's barcode from the adapter's list, and shows the dialog
 * that the adapter builds.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.view.View;

class BarcodeClickListener2 implements View.OnClickListener {
final SubSellProductAdapter owner;	
	private final ProductRowHolder row;
	
	BarcodeClickListener2(SubSellProductAdapter owner, ProductRowHolder holder) {		
		this.owner = owner;
		row = holder;		
	}

	@Override
	public void onClick(View v) {
		String barCode = ((ProductItem)owner.dataList.get(row.position)).getBarCode();
		AlertDialog dialog = owner.createBarcodeDialog(barCode);
		dialog.show();
	}

}
