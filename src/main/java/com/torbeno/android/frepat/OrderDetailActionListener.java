/*
 * Carries out the entry picked in a detail row's action menu. `which` selects one of seven
 * actions: single delete, void-data delete, swapping view order with the row above or below, two
 * search-scope changes, and a confirmation dialog. Database changes go through OrderDetail on
 * fragment.database. A successful change wakes the activity, shows a toast and reloads the adapter
 * with the fragment's current filters. The dialog is dismissed after any choice.
 */
package com.torbeno.android.frepat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.OrderDetailTag;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.OrderDetail;

class OrderDetailActionListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;
	/**
	 * Menu labels, read only for logging; the action depends on the index alone.
	 */
	private final String[] choices;
	/**
	 * Adapter position of the row the menu was opened on; only the two swap cases use it.
	 */
	private final int position;

	OrderDetailActionListener(SubSellFragment subSellFragment, String[] ss, int i) {
		fragment = subSellFragment;
		choices = ss;
		position = i;
	}

	public void onClick(DialogInterface dialog, int which) {
		String selected = choices[which];
		Log.d(SubSellFragment.TAG, selected + " selected!");
		switch (which) {
		case 0: // delete the current detail
			// Deletes the detail whose serial ID is mainFragment.stockItem's rid, not the row at
			// position. Loading it first supplies the company and item IDs used for the stock
			// refresh.
			OrderDetail orderDetail = new OrderDetail();
			Log.d(SubSellFragment.TAG, "getSerialID=" + fragment.mainFragment.stockItem.getRid());
			orderDetail.setSerialID(fragment.mainFragment.stockItem.getRid());
			orderDetail.queryBySerialID(fragment.database);
			// A negative rid after the query means no record matched, so nothing is deleted.
			if (orderDetail.getRid() >= 0) {
				orderDetail.doDelete(fragment.database);
				// The rid is checked again after doDelete; only a non-negative value leads to the
				// refresh below.
				if (orderDetail.getRid() >= 0) {
					Log.i(SubSellFragment.TAG, "order detail deleted successfully!");
					// Sets the busy flag and wakes one thread waiting on the activity; notify
					// needs this monitor.
					synchronized (fragment.activity) {
						fragment.activity.setBusy(true);
						fragment.activity.notify();
					}
					Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.subdetailDialogMessage2), Toast.LENGTH_LONG).show();
					fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
							String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
							String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
					fragment.adapter.notifyDataSetChanged();
					((SubDetailListAdapter) fragment.adapter).refreshLiveStock(orderDetail.getCompanyID(), orderDetail.getItemID());
					fragment.mainFragment.refreshTotals();
				}
			}
			break;
		case 1: // delete the details with void data
			// Removes the void-data details for the current order and kinds; the list is reloaded
			// whatever the delete did.
			orderDetail = new OrderDetail();
			Log.d(SubSellFragment.TAG, "getSerialID=" + fragment.mainFragment.stockItem.getRid());
			orderDetail.setTabletSerialNO(fragment.mainFragment.orders.getTabletSerialNO());
			orderDetail.setOrderID(fragment.mainFragment.orders.getOrderID());
			orderDetail.setCompanyID(fragment.mainFragment.orders.getCompanyID());
			orderDetail.setOrderKindString(fragment.kindList.toString());
			orderDetail.deleteOrderDetailWithVoidData(fragment.database);
			fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
					String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
					String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
			fragment.adapter.notifyDataSetChanged();
			break;
		case 2: // swap the view order with the previous detail
			// Row 0 has no predecessor and is ignored. The two records swap view orders: with rows
			// 2 and 3 holding session numbers 5 and 6, row 2's record gets 6 and row 3's gets 5.
			if (position != 0) {
				OrderDetailTag upTag = (OrderDetailTag) fragment.adapter.getItem(position - 1);
				OrderDetailTag downTag = (OrderDetailTag) fragment.adapter.getItem(position);
				// One OrderDetail is reused for both records; it is reloaded by serial ID before
				// the second change so the first record's data is not written again.
				OrderDetail upOrderDetail = new OrderDetail();
				upOrderDetail.setSerialID(upTag.getRid());
				upOrderDetail.queryBySerialID(fragment.database);
				upOrderDetail.setViewOrder(downTag.getSessionNo());
				upOrderDetail.doUpdate(fragment.database);
				// If the first update leaves rid negative, the second is not attempted and nothing
				// is refreshed.
				if (upOrderDetail.getRid() >= 0) {
					upOrderDetail.setSerialID(downTag.getRid());
					upOrderDetail.queryBySerialID(fragment.database);
					upOrderDetail.setViewOrder(upTag.getSessionNo());
					upOrderDetail.doUpdate(fragment.database);
					if (upOrderDetail.getRid() >= 0) {
						Log.i(SubSellFragment.TAG, "order detail switch successfully!");
						synchronized (fragment.activity) {
							fragment.activity.setBusy(true);
							fragment.activity.notify();
						}
						Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.subdetailDialogMessage3), Toast.LENGTH_LONG).show();
						fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
								String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
								String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 3: // swap the view order with the next detail
			// Mirrors the previous case with the row below; the last row (count-1) has no
			// successor and is ignored, and the lower record is updated first.
			if (position != fragment.adapter.getCount() - 1) {
				OrderDetailTag upTag = (OrderDetailTag) fragment.adapter.getItem(position);
				OrderDetailTag downTag = (OrderDetailTag) fragment.adapter.getItem(position + 1);
				OrderDetail downOrderDetail = new OrderDetail();
				downOrderDetail.setSerialID(downTag.getRid());
				downOrderDetail.queryBySerialID(fragment.database);
				downOrderDetail.setViewOrder(upTag.getSessionNo());
				downOrderDetail.doUpdate(fragment.database);
				if (downOrderDetail.getRid() >= 0) {
					downOrderDetail.setSerialID(upTag.getRid());
					downOrderDetail.queryBySerialID(fragment.database);
					downOrderDetail.setViewOrder(downTag.getSessionNo());
					downOrderDetail.doUpdate(fragment.database);
					if (downOrderDetail.getRid() >= 0) {
						Log.i(SubSellFragment.TAG, "order detail switch successfully!");
						synchronized (fragment.activity) {
							fragment.activity.setBusy(true);
							fragment.activity.notify();
						}
						Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.subdetailDialogMessage3), Toast.LENGTH_LONG).show();
						fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
								String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
								String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		// searchScope stays on the fragment, so later reloads from other handlers also use scope
		// 3.
		case 4:
			fragment.searchScope = 3;
			fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
					String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
					String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
			fragment.adapter.notifyDataSetChanged();
			break;
		// Same as the previous case with scope 2.
		case 5:
			fragment.searchScope = 2;
			fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
					String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
					String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
			fragment.adapter.notifyDataSetChanged();
			break;
		case 6: // ask before deleting the details of this order kind
			String title = fragment.getString(R.string.subdetailDialogMessage1);
			String message = fragment.getString(R.string.subdetailDialogMessage4);
			// Only shows the confirmation dialog; no data changes here.
			Dialog alertDialog2 = fragment.buildConfirmDialog(title, message);
			alertDialog2.show();
			break;
		}
		// Reached for every index, including ones that match no case.
		dialog.dismiss();
	}
}
