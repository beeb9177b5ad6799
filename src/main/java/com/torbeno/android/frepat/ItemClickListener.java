/*
 * Moves the selection to a tapped check row. It disables the previously selected row if that index
 * is still in range and enables the tapped one. It records the new row in selectedPosition and
 * mainFragment.selectedCheckRow, hides the amount layout and redraws the list.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.RowState;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SubCheckFragment fragment;

    ItemClickListener(SubCheckFragment sub_check) {
	fragment = sub_check;
    }

    public void onItemClick(AdapterView parent, View v, int index, long id) {
	Log.d("LikSys", "onItemClick index=" + index);
	if ((fragment.selectedPosition != -1)
		&& (fragment.selectedPosition < fragment.adapter
			.getCount())) {
	    RowState lastRs = (RowState) fragment.adapter
		    .getItem(fragment.selectedPosition);
	    lastRs.setEnabled(false);
	}
	fragment.selectedPosition = index;
	RowState tmpRs = (RowState) fragment.adapter.getItem(index);
	tmpRs.setEnabled(true);
	fragment.mainFragment.selectedCheckRow = tmpRs;
	fragment.mainFragment.amountLayout.setVisibility(View.GONE);
	// parent is null when SubCheckFragment replays a click to restore the saved row, so touch
	// focus is requested only for real taps.
	if (parent != null) {
	    parent.requestFocusFromTouch();
	}
	fragment.adapter.notifyDataSetChanged();
    }
}
