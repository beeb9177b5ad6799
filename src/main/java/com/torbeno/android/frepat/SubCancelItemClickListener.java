/*
 * Makes the clicked cancel row the single selected one. The row at the old selectedPosition is
 * disabled, the new one is enabled and stored as MainFragment.selectedCancelRow, and the amount
 * layout is hidden. SubCancelFragment also calls this directly with a null parent to restore a
 * saved selection.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.SummaryRecord;

class SubCancelItemClickListener implements AdapterView.OnItemClickListener {
	final SubCancelFragment owner;

	SubCancelItemClickListener(SubCancelFragment subcancelfragment) {
		owner = subcancelfragment;
	}

	public void onItemClick(AdapterView parent, View view, int i, long rowid) {
		Log.d("AcmeApp", "onItemClick index=" + i);
		// The bounds check skips a stale index left from a longer list.
		if((owner.selectedPosition != AdapterView.INVALID_POSITION) && (owner.selectedPosition < owner.adapter.getCount())){
        	((SummaryRecord)owner.adapter.getItem(owner.selectedPosition)).setEnabled(false);
		}
		owner.selectedPosition = i;
		
        SummaryRecord monthItem_data = (SummaryRecord)owner.adapter.getItem(i);
        monthItem_data.setEnabled(true);
        owner.mainFragment.selectedCancelRow = monthItem_data;
        
        owner.mainFragment.amountLayout.setVisibility(View.GONE);
        
        // The parent is null during restore, so focus is requested only on a real click.
        if(parent != null) parent.requestFocusFromTouch();
        owner.adapter.notifyDataSetChanged();
	}
}
