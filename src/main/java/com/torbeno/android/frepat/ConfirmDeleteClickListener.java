/*
 * Positive-button handler of the delete-all confirmation. It deletes the checks stored under the
 * current order's serial id and reloads the adapter for that order. It then refreshes validity and
 * totals, and finally marks the activity busy and wakes a thread waiting on it.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;

import com.torbeno.android.frepat.om.OrderCheck;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final SubCheckFragment fragment;
    
    ConfirmDeleteClickListener(SubCheckFragment pFragment) {
	fragment = pFragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
	OrderCheck check = new OrderCheck();
	check.setOrdersSerialID(fragment.mainFragment.orders.getSerialID());
	check.deleteByOrdersSerialID(fragment.database);

	fragment.adapter.loadData(String
		.valueOf(fragment.mainFragment.orders
			.getSerialID()));
	fragment.adapter.notifyDataSetChanged();
	dialog.dismiss();
	fragment.refreshValidState();

	fragment.mainFragment.refreshTotals();
	// notify must run while holding the activity's monitor, or Java throws
	// IllegalMonitorStateException. setBusy runs inside the same lock.
	synchronized (fragment.activity) {
	    fragment.activity.setBusy(true);
	    fragment.activity.notify();
	}
    }
}
