/*
 * Handles taps on a list owned by AddVisitCustomerFragment. It disables the RecordItem at the
 * owner's previous selectedPosition, stores the new adapter position there, enables that item and
 * redraws the list.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.RecordItem;

class ItemClickListener2 implements AdapterView.OnItemClickListener{
    final AddVisitCustomerFragment owner;
    private final int offset;
    ItemClickListener2(AddVisitCustomerFragment owner,int offset) {
        this.owner=owner;
        this.offset=offset;
    } 
	@Override
	public void onItemClick(AdapterView adapterview, View v, int index, long id) {
		Log.d(AddVisitCustomerFragment.TAG,"onItemClick index="+index);
		// selectedPosition -1 means nothing is selected. The count check skips an old index that no
		// longer fits the adapter.
		if(owner.selectedPosition!=-1 && owner.selectedPosition<owner.adapter.getCount()){
			((RecordItem)owner.adapter.getItem(owner.selectedPosition)).setEnabled(false);
		}
        // Converts the list index to an adapter position. With offset 1, a tap at index 3 selects
        // adapter item 2.
        owner.selectedPosition=index-offset;
		((RecordItem)owner.adapter.getItem(owner.selectedPosition)).setEnabled(true);
		// Redraws the rows so both the cleared and the new enabled state appear.
		owner.adapter.notifyDataSetChanged();
	}
}
