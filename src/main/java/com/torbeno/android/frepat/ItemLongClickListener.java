package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.RowState;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SubCheckFragment fragment;

	ItemLongClickListener(SubCheckFragment sub_check) {
		fragment = sub_check;
	}

	/**
	 * Stores the pressed row in mainFragment.selectedCheckRow for the options dialog, then shows
	 * the dialog. Returning true consumes the press, so no item click follows.
	 */
	public boolean onItemLongClick(AdapterView parent, View v, int index,
			long id) {
		Log.d(SubCheckFragment.TAG, "onItemLongClick index=" + index);
		fragment.mainFragment.selectedCheckRow = (RowState) fragment.adapter
				.getItem(index);

		fragment.showItemMenuDialog(fragment.getResources().getString(
				R.string.subdetailDialogMessage1), null, index).show();
		return true;
	}

}
