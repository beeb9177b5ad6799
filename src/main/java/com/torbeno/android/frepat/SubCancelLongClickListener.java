package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.SummaryRecord;

class SubCancelLongClickListener implements AdapterView.OnItemLongClickListener {
	final SubCancelFragment owner;

	SubCancelLongClickListener(SubCancelFragment subcancelfragment) {
		owner = subcancelfragment;
	}

	/**
	 * Stores the pressed row as selectedCancelRow before the clear dialog opens, because
	 * ClearOptionListener uses it as the boundary. Returning true consumes the press.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int index, long rowid) {
		Log.d(SubCancelFragment.TAG, "onItemLongClick index=" + index);
	    owner.mainFragment.selectedCancelRow = (SummaryRecord)owner.adapter.getItem(index);
	    owner.createClearDialog(owner.getResources().getString(R.string.subdetailDialogMessage1), null, index).show();
		return true;
	}
}
