/*
 * Dialog button handler that unchecks every ProductItem shown in the given product ListView; it
 * does not touch the fragment's selectedProduct.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.widget.ListView;

import com.torbeno.android.frepat.adapter.ProductItem;

class ClearSelectionListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;
	private final ListView listView;

	ClearSelectionListener(SubSellFragment subSellFragment, ListView view) {
		fragment = subSellFragment;
		listView = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Walks positions 0 to getCount()-1 and skips rows without an item, so an empty list
		// changes nothing.
		for (int i = 0; i < listView.getCount(); i++) {
			ProductItem item = (ProductItem) listView.getItemAtPosition(i);
			if (item != null) {
				item.setChecked(false);
			}
		}
	}
}
