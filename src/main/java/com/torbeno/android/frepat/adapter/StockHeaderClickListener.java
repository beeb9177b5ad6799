/*
 * Opens the adapter's stock dialog, titled with the queryfrepatheaderTextView8 string, when a
 * row's customer stock cell is clicked. Its Yes and No buttons then get the clicked cell and the
 * row's position.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.R;

class StockHeaderClickListener implements View.OnClickListener {
	/** the RowHolder */
	private final RowHolder holder;
	final QueryFrepatAdapter adapter;

	/**
	 * @param rowHolder
	 *            RowHolder
	 */
	StockHeaderClickListener(QueryFrepatAdapter adapter,
			final RowHolder rowHolder) {
		this.adapter=adapter;
		holder = rowHolder;
	}

	/** onClick(View v) */
	@Override
	public void onClick(final View v) {
		Log.d(QueryFrepatAdapter.TAG, "item is clicked! "
				+ ((TextView) v).getText() + ",index=" + holder.position);

		final String title = adapter.activity.getResources().getString(
				R.string.queryfrepatheaderTextView8);
		final String message = adapter.activity.getResources().getString(
				R.string.queryfrepatDialogMessage);
		// The position is taken from the shared holder when clicked, so it follows the item
		// getView last bound to this row.
		AlertDialog alertDialog = adapter.createStockDialog(title, message, v,
				holder.position);
		alertDialog.show();
	}
}
