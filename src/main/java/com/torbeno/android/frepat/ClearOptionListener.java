/*
 * Handles the item chosen in the clear dialog that SubCancelFragment.createClearDialog builds. It
 * walks every row of the fragment's adapter that falls on the chosen side of
 * mainFragment.selectedCancelRow. For each such row it looks up the stored OrderCancel by company,
 * customer and cancel number, then updates it if found or inserts one from the list record if not.
 * After the loop it refreshes the main fragment's totals, reloads the adapter for the current
 * order and redraws the list. selectedCancelRow must be set before the dialog appears, which
 * SubCancelLongClickListener does.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.adapter.SummaryRecord;
import com.torbeno.android.frepat.om.OrderCancel;

/**
 * Option 0 clears every row whose cancel number sorts at or before selectedCancelRow's, and
 * option 1 every row at or after it. Both include the selected row. The comparison is
 * String.compareTo, so "A10" sorts before "A9". Clearing makes the act amount equal the receive
 * amount, with zero bad and discount amounts.
 */
class ClearOptionListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Gives access to the adapter, the database and mainFragment, which holds the boundary row and
	 * the current order.
	 */
	final SubCancelFragment owner;
	/**
	 * Same array the dialog shows as its items, so which indexes straight into it.
	 */
	private final String[] options;

	ClearOptionListener(SubCancelFragment subdetailfragment, String[] args) {
		owner = subdetailfragment;
		options = args;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The option text is used only for the log line; the branch is chosen by which.
		String selected = options[which];
		Log.d(SubCancelFragment.TAG, (new StringBuilder(String.valueOf(selected))).append(" selected!").toString());
		SummaryRecord item;
		// Any index other than 0 or 1 falls through to the dismiss with no database change.
		switch(which){
		case 0:
			// With no selected row nothing is cleared and the dialog simply closes.
			if(owner.mainFragment.selectedCancelRow !=null){
				Log.i(SubCancelFragment.TAG, "SerialID <= " + owner.mainFragment.selectedCancelRow.getRecordId() + " will be cleared...");
				
				// The adapter is reloaded only after the loop, so the loop works on the rows as
				// they stood when the dialog opened.
				for(int i = 0; i < owner.adapter.getCount(); i++){
					item = (SummaryRecord)owner.adapter.getItem(i);
					// Example: with the selected cancel number "A5" and rows "A3", "A5" and "A7",
					// only "A3" and "A5" pass this test.
					if(item.getCancelNo().compareTo(owner.mainFragment.selectedCancelRow.getCancelNo()) <= 0){
						OrderCancel oc = new OrderCancel();
						// The lookup key takes company and customer from the current order, while
						// the insert branch takes them from the list record.
						oc.setCompanyID(owner.mainFragment.orders.getCompanyID());
						oc.setCustomerID(owner.mainFragment.orders.getCustomerID());
						oc.setCancelNo(item.getCancelNo());
						oc.findByKey(owner.database);
						// A non-negative rid after findByKey is taken to mean a stored row was
						// found.
						if(oc.getRid() >= 0){
							// Example: receive 1000, act 800, bad 150, discount 50 becomes act
							// 1000, bad 0, discount 0.
							oc.setActAmount(oc.getReceiveAmount());
							oc.setBadAmount(0);
							oc.setDiscAmount(0);
							oc.doUpdate(owner.database);
							// rid is read again after the write only to pick the success or
							// failure log; the loop carries on either way.
							if(oc.getRid() >= 0){
								Log.i(SubCancelFragment.TAG, "OrderCancel cleared!,CancelNo=" + oc.getCancelNo());
							}else{
								Log.w(SubCancelFragment.TAG, "OrderCancel clear failed!,CancelNo=" + oc.getCancelNo());
							}
						}else{
							// With no stored row, one is inserted from the list record.
							// getReceiveAmount() fills both the receive and the act amount.
							oc = new OrderCancel();
							// The new row's serial ID is the list record's ID.
							oc.setSerialID(item.getRecordId());
							
							oc.setCompanyID(item.getCompanyId());
							oc.setCustomerID(item.getCustomerId());
							oc.setCancelNo(item.getCancelNo());
							oc.setIssueDate(item.getIssueDate());
							oc.setSettleDate(item.getSettleDate());
							oc.setReceiveAmount(item.getReceiveAmount());
							oc.setActAmount(item.getReceiveAmount());
							oc.setBadAmount(0);
							oc.setDiscAmount(0);
							// The orders serial ID comes from the main fragment's customer, not
							// from the list record.
							oc.setOrdersSerialID(owner.mainFragment.customer.getSerialID());
							oc.setNote(item.getNote());
							oc.doInsert(owner.database);
							if(oc.getRid() >= 0){
								Log.i(SubCancelFragment.TAG, "OrderCancel cleared!,CancelNo=" + oc.getCancelNo());
							}else{
								Log.w(SubCancelFragment.TAG, "OrderCancel clear failed!,CancelNo=" + oc.getCancelNo());
							}
							
						}
					}
				}
				
				// Totals are refreshed only after all writes, so they cover every cleared row.
				owner.mainFragment.refreshTotals();
				
				// Same company, customer and order serial keys as the fragment's first load, so
				// the list shows the amounts just written.
				owner.adapter.loadData(new String[]{String.valueOf(owner.mainFragment.orders.getCompanyID()),
						String.valueOf(owner.mainFragment.orders.getCustomerID()),
						String.valueOf(owner.mainFragment.orders.getSerialID())});
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if(owner.mainFragment.selectedCancelRow !=null){
				// Mirror of option 0 with the test reversed: with "A5" selected and rows "A3",
				// "A5" and "A7", only "A5" and "A7" are cleared.
				Log.i(SubCancelFragment.TAG, "SerialID >= " + owner.mainFragment.selectedCancelRow.getRecordId() + " will be cleared...");
				
				for(int i = 0; i < owner.adapter.getCount(); i++){
					item = (SummaryRecord)owner.adapter.getItem(i);
					if(item.getCancelNo().compareTo(owner.mainFragment.selectedCancelRow.getCancelNo()) >= 0){
						OrderCancel oc = new OrderCancel();
						oc.setCompanyID(owner.mainFragment.orders.getCompanyID());
						oc.setCustomerID(owner.mainFragment.orders.getCustomerID());
						oc.setCancelNo(item.getCancelNo());
						oc.findByKey(owner.database);
						if(oc.getRid() >= 0){
							oc.setActAmount(oc.getReceiveAmount());
							oc.setBadAmount(0);
							oc.setDiscAmount(0);
							oc.doUpdate(owner.database);
							if(oc.getRid() >= 0){
								Log.i(SubCancelFragment.TAG, "OrderCancel cleared!,CancelNo=" + oc.getCancelNo());
							}else{
								Log.w(SubCancelFragment.TAG, "OrderCancel clear failed!,CancelNo=" + oc.getCancelNo());
							}
						}else{
							oc = new OrderCancel();
							oc.setSerialID(item.getRecordId());
							
							oc.setCompanyID(item.getCompanyId());
							oc.setCustomerID(item.getCustomerId());
							oc.setCancelNo(item.getCancelNo());
							oc.setIssueDate(item.getIssueDate());
							oc.setSettleDate(item.getSettleDate());
							oc.setReceiveAmount(item.getReceiveAmount());
							oc.setActAmount(item.getReceiveAmount());
							oc.setBadAmount(0);
							oc.setDiscAmount(0);
							oc.setOrdersSerialID(owner.mainFragment.customer.getSerialID());
							oc.setNote(item.getNote());
							oc.doInsert(owner.database);
							if(oc.getRid() >= 0){
								Log.i(SubCancelFragment.TAG, "OrderCancel cleared!,CancelNo=" + oc.getCancelNo());
							}else{
								Log.w(SubCancelFragment.TAG, "OrderCancel clear failed!,CancelNo=" + oc.getCancelNo());
							}
							
						}
					}
				}
				
				owner.mainFragment.refreshTotals();
				
				owner.adapter.loadData(new String[]{String.valueOf(owner.mainFragment.orders.getCompanyID()),
						String.valueOf(owner.mainFragment.orders.getCustomerID()),
						String.valueOf(owner.mainFragment.orders.getSerialID())});
				owner.adapter.notifyDataSetChanged();
			}
			break;
		}
		// Runs for every choice, including the unhandled indexes.
		dialog.dismiss();
	}
}
