/*
 * Parses the amount field into a double and stores it on the check row's OrderCheck record. An
 * empty field counts as 0.0. Text that is not a number shows an alert and writes nothing. When the
 * stored amount differs, the record is updated; on success the row state, the validity, the order
 * totals and the swapped-out TextView (formatted with amountFormat) follow.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.core.StringUtils;

class AmountWatcher implements TextWatcher {
	final SubCheckAdapter owner;
	AmountWatcher(final SubCheckAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public void afterTextChanged(Editable s) {
		double amount = 0.0;
		try {
			if (!StringUtils.isEmpty(owner.amountEdit.getText().toString())) {
				// Grouping commas make parseDouble throw; for example "1,234.5" fails.
				// ViewSwapListener strips commas from the displayed text before filling the field,
				// so "1,234.50" arrives here as "1234.50" and parses to 1234.5.
				amount = Double.parseDouble(owner.amountEdit.getText().toString());
			}
		} catch (NumberFormatException e) {
			String strAlertMsg = owner.activity.getResources()
					.getString(R.string.takeorderMessage10);
			owner.buildMessageDialog
					(owner.activity.getResources().getString(R.string.takeorderMessage1a), strAlertMsg).show();
			return;
		}
		
		RowState rs = (RowState) owner.amountEdit.getTag();
		if (null != rs) {
			OrderCheck omData = new OrderCheck();
			omData.setSerialID(rs.getRecordId());
			omData.queryBySerialID(owner.dbHelper);
			if (omData.getRid() >= 0) {
				double temp = omData.getAmount();
				omData.setAmount(amount);
				// This is an exact double comparison: typing "12.50" over a stored 12.5 parses
				// equal, so the write is skipped.
				if (temp != amount) {
					omData.doUpdate(owner.dbHelper);
					if (omData.getRid() >= 0) {
						rs.setAmount(amount);
						owner.subFragment.refreshValidState();
						owner.mainFragment.refreshTotals();
						owner.amountClickListener.getTextView().setText(owner.amountFormat.format(amount));
						Log.i(SubCheckAdapter.TAG, "OrderCheck Amount updated to " + omData.getAmount());
					} else {
						Log.w(SubCheckAdapter.TAG, "OrderCheck Amount update failed!");
					}
				} else {
					Log.i(SubCheckAdapter.TAG, "Amount not changed, update skipped!");
				}
			} else {
				Log.w(SubCheckAdapter.TAG, "OrderCheck not found!");
			}
		} else {
			Log.w(SubCheckAdapter.TAG, "omview is null!");
		}
	}
	
}
