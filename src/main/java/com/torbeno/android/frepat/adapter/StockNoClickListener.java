/*
 * Handles No in the stock dialog: it clears customerStock on the row's OrderItem and on its stored
 * order, then redraws the list.
 */
package com.torbeno.android.frepat.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.om.Orders;

class StockNoClickListener implements DialogInterface.OnClickListener {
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
	StockNoClickListener(QueryFrepatAdapter adapter, final View v,
			final String s, final int i) {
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
		// The cell shows the No caption at once, and a later redraw shows "N" in its place.
		OrderItem oi = (OrderItem) adapter.dataList.get(position);
		oi.setCustomerStock(null);
		Orders myOrders = new Orders();
		myOrders.setSerialID(oi.getSerialID());
		// The order is loaded by serial ID first, so the update starts from its stored values.
		myOrders.getOrdersBySerialID(adapter.dbHelper);
		myOrders.setCustomerStock(null);
		myOrders.updateOrders(adapter.dbHelper);
		// A rid of zero or more counts as success, and only then is the list redrawn.
		if (myOrders.getRid() >= 0) {
			Log.d(QueryFrepatAdapter.TAG, "update Orders success!, serialID="
					+ myOrders.getSerialID());
			adapter.notifyDataSetChanged();
		}
	}
}
