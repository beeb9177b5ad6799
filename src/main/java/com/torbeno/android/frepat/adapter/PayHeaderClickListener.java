/*
 * Opens the adapter's pay dialog, titled with the queryfrepatheaderTextView7 string, when a row's
 * payNextMonth cell is clicked. Its Yes and No buttons then get the clicked cell and the row's
 * position.
 */
package com.torbeno.android.frepat.adapter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.frepat.R;

class PayHeaderClickListener implements View.OnClickListener {
	/** the RowHolder */
	private final RowHolder holder;
	final QueryFrepatAdapter adapter;

	/**
	 * @param rowHolder
	 *            RowHolder
	 */
	PayHeaderClickListener(QueryFrepatAdapter adapter,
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
				R.string.queryfrepatheaderTextView7);
		final String message = adapter.activity.getResources().getString(
				R.string.queryfrepatDialogMessage);
		// The position comes from the shared holder at click time, so it matches the item getView
		// last bound to this row.
		AlertDialog alertDialog = adapter.createPayDialog(title, message, v,
				holder.position);
		alertDialog.show();
	}
}
