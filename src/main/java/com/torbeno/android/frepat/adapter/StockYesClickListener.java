/*
 * Handles Yes in the stock dialog: it sets customerStock to 1 on the row's OrderItem and on its
 * stored order, then redraws the list.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.om.Orders;

class StockYesClickListener implements DialogInterface.OnClickListener {
	/** view */
	private final View view;
	/** label */
	private final String label;
	/** position */
	private final int position;
	final QueryFrepatAdapter adapter;

	/**
	 * @param v
	 *            View
	 * @param s
	 *            String
	 * @param i
	 *            int
	 */
	StockYesClickListener(QueryFrepatAdapter adapter , final View v, final String s,
			final int i) {
		view = v;
		label = s;
		position = i;
		this.adapter=adapter;
	}

	/**
	 * @param dialog
	 *            DialogInterface
	 * @param whichButton
	 *            int
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		((TextView) view).setText(label);
		// The cell shows the Yes caption at once, and a later redraw shows "Y" in its place.
		OrderItem oi = (OrderItem) adapter.dataList.get(position);
		oi.setCustomerStock(Integer.valueOf(1));
		Orders myOrders = new Orders();
		myOrders.setSerialID(oi.getSerialID());
		// The stored order is fetched by serial ID before the stock flag is set, so the update
		// starts from its stored values.
		myOrders.getOrdersBySerialID(adapter.dbHelper);
		myOrders.setCustomerStock(1);
		myOrders.updateOrders(adapter.dbHelper);
		// Only a rid of zero or more is treated as success and triggers the redraw.
		if (myOrders.getRid() >= 0) {
			Log.d(QueryFrepatAdapter.TAG, "update Orders success!, serialID=" + myOrders.getSerialID());
			adapter.notifyDataSetChanged();
		}
	}
}
