package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.OrderDetailTag;

/**
 * Makes the pressed detail row the stock item and offers its delete/move actions. Returning true
 * consumes the press, so no item click follows.
 */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SubSellFragment fragment;

	ListItemLongClickListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public boolean onItemLongClick(AdapterView parent, View v, int index, long id) {
		Log.d(SubSellFragment.TAG, "onItemLongClick index=" + index);
		fragment.mainFragment.stockItem = (OrderDetailTag) fragment.adapter.getItem(index);
		fragment.buildDeleteMoveDialog(fragment.getResources().getString(R.string.subdetailDialogMessage1), null, index).show();
		return true;
	}
}
