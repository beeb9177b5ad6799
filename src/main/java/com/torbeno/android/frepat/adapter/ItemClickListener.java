/*
 * Handles a tap on a detail row's TextView. It selects the row, shows the amount panel, and puts
 * focus in the barcode field with the cursor at the end. The RowViewHolder is used only for its
 * index in the log line.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class ItemClickListener implements View.OnClickListener {
	final SubDetailListAdapter owner;
	
	private final RowViewHolder item;
	ItemClickListener(final SubDetailListAdapter owner, RowViewHolder item) {
		this.owner = owner;
		
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(SubDetailListAdapter.logTag, "item is clicked! " + ((TextView) v).getText()
				+ ",index=" + item.index);
		owner.selectRow(v);
		owner.mainFragment.amountLayout.setVisibility(View.VISIBLE);
		// 將游標移到末尾
		owner.mainFragment.barCodeEdit.setSelection(owner.mainFragment.barCodeEdit.getText().length());
		owner.mainFragment.barCodeEdit.requestFocus();
	}
	
}
