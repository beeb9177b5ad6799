/*
 * Handles a tap on a row's note cell: after closing editors and selecting the row, it shows the
 * amount layout and puts focus on the barcode field with the cursor at its end.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class ShowEditorClickListener implements View.OnClickListener{
	final SubCheckAdapter owner;
	private final RowViews2 holder;
	
	ShowEditorClickListener(SubCheckAdapter owner, RowViews2 holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		String text = ((TextView)v).getText().toString();
		Log.d(SubCheckAdapter.TAG, "item is clicked! "+text+",index="+holder.count);
		
		owner.resetView();
		owner.selectRow(v);
		
		// Must follow selectRow, which hides this layout.
		owner.mainFragment.amountLayout.setVisibility(View.VISIBLE);
		owner.mainFragment.barCodeEdit.setSelection(owner.mainFragment.barCodeEdit.getText().length());
		owner.mainFragment.barCodeEdit.requestFocus();
	}
}
