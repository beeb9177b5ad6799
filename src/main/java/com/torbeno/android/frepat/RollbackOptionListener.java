/*
 * Handles the item chosen in the rollback dialog, which SubCancelFragment opens when its empty
 * list is touched. Option 0 calls CancelInfo.markAllAsNotdeleted on the fragment's database. It
 * then reloads the adapter for the current order and redraws the list. Other choices only dismiss.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.om.CancelInfo;

class RollbackOptionListener implements android.content.DialogInterface.OnClickListener {
	final SubCancelFragment owner;
	private final String[] options;

	RollbackOptionListener(SubCancelFragment subdetailfragment, String[] args) {
		owner = subdetailfragment;
		options = args;
	}

	public void onClick(DialogInterface dialog, int which) {
		String selected = options[which];
		Log.d(SubCancelFragment.TAG, (new StringBuilder(String.valueOf(selected))).append(" selected!").toString());
		CancelInfo rb = null;
		switch(which){
		case 0:
			rb = new CancelInfo();
			rb.markAllAsNotdeleted(owner.database);
			// Reloading with the current order's keys makes the rows just marked show up in the
			// list.
			owner.adapter.loadData(new String[]{String.valueOf(owner.mainFragment.orders.getCompanyID()),
					String.valueOf(owner.mainFragment.orders.getCustomerID()),
					String.valueOf(owner.mainFragment.orders.getSerialID())});
			owner.adapter.notifyDataSetChanged();
			break;
		}
		dialog.dismiss();
	}
}
