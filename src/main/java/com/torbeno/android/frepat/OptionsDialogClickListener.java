/*
 * Handles a choice in a check row's long-press menu. Entry 0 deletes the check behind
 * mainFragment.selectedCheckRow, entry 1 opens the delete-all confirmation, and the menu is closed
 * afterwards.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.om.OrderCheck;

class OptionsDialogClickListener implements DialogInterface.OnClickListener {

    final SubCheckFragment fragment;

    private final String[] options;

    /**
     * itemOptions must be the same array the dialog lists, because onClick indexes it by the
     * chosen position.
     */
    OptionsDialogClickListener(SubCheckFragment pFragment, final String[] itemOptions) {
	fragment = pFragment;
	options = itemOptions;
    }

    public void onClick(DialogInterface dialog, int index) {
	String selectOption = options[index];
	Log.d(SubCheckFragment.TAG, selectOption + " selected!");
	switch (index) {
	case 0: {
	    // With no selected row, option 0 does nothing except close the menu.
	    if (fragment.mainFragment.selectedCheckRow != null) {
		OrderCheck check = new OrderCheck();
		// The lookup key comes from the row: company id, customer id and check number.
		check.setCompanyID(fragment.mainFragment.selectedCheckRow.getCompanyId());
		check.setCustomerID(fragment.mainFragment.selectedCheckRow.getCustomerId());
		check.setCheckNo(fragment.mainFragment.selectedCheckRow.getCheckNo());
		check.findByKey(fragment.database);

		// A non-negative rid means findByKey located the stored check. Otherwise only a warning is
		// logged, and the list is still reloaded and revalidated.
		if (check.getRid() >= 0) {
		    check.doDelete(fragment.database);
		    // After doDelete, the same rid test chooses between the success and failure log lines.
		    if (check.getRid() >= 0) {
			Log.i(SubCheckFragment.TAG,
				"OrderCheck deleted!,CheckNo="
					+ check.getCheckNo());
		    } else {
			Log.w(SubCheckFragment.TAG,
				"OrderCheck delete failed!,CheckNo="
					+ check.getCheckNo());
		    }
		} else {
		    Log.w(SubCheckFragment.TAG,
			    "OrderCheck not found!,CheckNo=" + check.getCheckNo());
		}

		fragment.adapter.loadData(String
			.valueOf(fragment.mainFragment.orders
				.getSerialID()));
		fragment.adapter.notifyDataSetChanged();
		fragment.refreshValidState();
		fragment.mainFragment.refreshTotals();
		// Marks the activity busy and wakes one thread waiting on its monitor, which notify
		// requires holding.
		synchronized (fragment.activity) {
		    fragment.activity.setBusy(true);
		    fragment.activity.notify();
		}
	    }
	    break;
	}
	case 1: {
	    String pTitle = fragment
		    .getString(R.string.subdetailDialogMessage1);
	    String pMessage = fragment.getString(R.string.subdetailDialogMessage4);
	    AlertDialog dialog1 = fragment.createDeleteAllDialog(
		    pTitle, pMessage);
	    dialog1.show();
	    break;
	}
	}

	dialog.dismiss();
    }

}
