/*
 * Confirm-button handler that deletes the current order's detail lines for the kinds in
 * fragment.kindList. The key is the company, tablet serial and order ID from mainFragment.orders.
 * After the delete it reloads the detail list, recalculates totals and refreshes live stock for
 * each product whose line was removed.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.util.Log;

import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.om.OrderDetail;

import java.util.TreeSet;

class DeleteOrderListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;

	DeleteOrderListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 刪除明細資料
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.setCompanyID(fragment.mainFragment.orders.getCompanyID());
		orderDetail.setTabletSerialNO(fragment.mainFragment.orders.getTabletSerialNO());
		orderDetail.setOrderID(fragment.mainFragment.orders.getOrderID());
		orderDetail.setOrderKindString(fragment.kindList.toString());
		TreeSet<Integer> deletedItemID = orderDetail.deleteOrderDetailByOrdersKeyWithOrderKindString(fragment.database);
		// A non-negative rid after the delete call counts as success; only then is the list
		// reloaded with the fragment's seven filter strings, the totals recalculated and the
		// activity woken.
		if (orderDetail.getRid() >= 0) {
			// 若有刪除明細，重新計算列表
			Log.i(SubSellFragment.TAG, "OrderDetail deleted!");
			fragment.adapter.loadData(fragment.mainFragment.orders.getTabletSerialNO(), String.valueOf(fragment.mainFragment.orders.getOrderID()),
					String.valueOf(fragment.mainFragment.orders.getCompanyID()), String.valueOf(fragment.activity.userInfo.getAccountNo()),
					String.valueOf(fragment.searchScope), String.valueOf(fragment.mainFragment.inputDigits), fragment.kindList.toString());
			fragment.adapter.notifyDataSetChanged();
			fragment.mainFragment.refreshTotals();
			// notify() must hold the activity's monitor, so it sits in this block; the busy flag
			// is set first so the woken thread already sees it.
			synchronized (fragment.activity) {
				fragment.activity.setBusy(true);
				fragment.activity.notify();
			}
		}
		// Runs whatever the rid check gave, one live-stock refresh per product ID in the returned
		// set.
		for (Integer productID : deletedItemID) {
			((SubDetailListAdapter) fragment.adapter).refreshLiveStock(orderDetail.getCompanyID(), productID);
		}
		dialog.dismiss();
	}
}
