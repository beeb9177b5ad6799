/*
 * Keeps a check row's check number in step with its edit field. Unlike the account and bank
 * watchers, it has no length limit. It compares against the value cached in RowState rather than a
 * fresh database copy, so the record is loaded only when a write is needed. On success the row
 * state, the fragment's validity and the swapped-out TextView are updated.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.torbeno.android.frepat.om.OrderCheck;

/**
 * Writes the trimmed check number to the tagged OrderCheck row when it differs from the row
 * state's checkNo.
 */
class CheckNoWatcher implements TextWatcher {
	final SubCheckAdapter owner;
	CheckNoWatcher(final SubCheckAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
	
	@Override
	public void afterTextChanged(Editable s) {
		RowState rs = (RowState) owner.checkNoEdit.getTag();
		// Because of trimming, " 123 " and "123" count as the same number.
		String checkNo = owner.checkNoEdit.getText().toString().trim();
		String temp = rs.getCheckNo();
		// A null cached number always leads to a write, even when the field is empty.
		if (null != temp && checkNo.equals(temp)) {
			Log.d(SubCheckAdapter.TAG, "CheckNo not changed!");
		} else {
			OrderCheck omData = new OrderCheck();
			omData.setSerialID(rs.getRecordId());
			omData.queryBySerialID(owner.dbHelper);
			if (omData.getRid() >= 0) {
				omData.setCheckNo(checkNo);
				omData.doUpdate(owner.dbHelper);
				if (omData.getRid() >= 0) {
					rs.setCheckNo(checkNo);
					owner.subFragment.refreshValidState();
					owner.checkNoClickListener.getTextView().setText(checkNo);
					Log.i(SubCheckAdapter.TAG, "CheckNo updated to " + omData.getCheckNo());
				} else {
					Log.w(SubCheckAdapter.TAG, "CheckNo update failed!" + omData.getCheckNo());
				}
			} else {
				Log.w(SubCheckAdapter.TAG, "OrderCheck not found!");
			}
		}
	}
	
}
