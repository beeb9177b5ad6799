/*
 * Handles a tap on a row's note cell. It restores the amount editors and selects the row, then
 * shows the detail fragment's amount layout and focuses its barcode edit.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class EditClickListener implements View.OnClickListener {
    
    public EditClickListener (final CancelListAdapter adapter, final RowViews holder) {
        this.holder = holder;
        owner = adapter;
    }
    
    final CancelListAdapter owner;
    
    private final RowViews holder;

    @Override
    public void onClick(View v) {
        
        Log.d(CancelListAdapter.TAG, "item is clicked! "+((TextView)v).getText() + ",index=" + holder.index);
        owner.resetView();
        owner.selectRow(v);
        
        // selectRow has just hidden amountLayout, so this line must come after it for the layout
        // to stay visible.
        owner.detailFragment.amountLayout.setVisibility(View.VISIBLE);
        // Puts the cursor after the last character of the note that selectRow copied into
        // barCodeEdit.
        owner.detailFragment.barCodeEdit.setSelection(owner.detailFragment.barCodeEdit.getText().length());
        owner.detailFragment.barCodeEdit.requestFocus();
    }
}
