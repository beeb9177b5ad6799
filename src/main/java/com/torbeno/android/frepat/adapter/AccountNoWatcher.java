/*
 * Saves the check row's account number to the database as the user types. The text before each
 * change is kept, and if the focused field goes over its length limit, that text is put back.
 * Otherwise the OrderCheck record named by the edit's RowState tag is loaded and rewritten only
 * when its account number differs. On success the row state, the fragment's validity and the
 * swapped-out TextView all get the new value.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderCheck;

class AccountNoWatcher implements TextWatcher {
	/**
	 * Text as it was before the current edit, filled in by beforeTextChanged so afterTextChanged
	 * can restore it.
	 */
	String previousText;
	final SubCheckAdapter owner;
	AccountNoWatcher(final SubCheckAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s.toString();
    }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
	
	@Override
	public void afterTextChanged(Editable s) {
		if (null != owner.accountNoEdit) {
			// The limit is enforced only while this edit is the one recorded as focused in
			// focusedId.
			if (owner.mainFragment.focusedId == owner.accountNoEdit.getId()) {
				// restore the previous text when the maximum length is exceeded
				int iCount = owner.activity.getResources()
						.getInteger(R.integer.main_takeorder_etAccNo_max_length);
				if (s.toString().length() > iCount) {
					// While this watcher is attached, setText runs it again with the restored
					// text, and that pass does the save; this pass just returns.
					owner.accountNoEdit.setText(previousText);
					owner.accountNoEdit.setSelection(owner.accountNoEdit.getText().length());
					return;
				}
			}
		}
		
		RowState rs = (RowState) owner.accountNoEdit.getTag();
		String accNo = owner.accountNoEdit.getText().toString();
		if (null != rs) {
			OrderCheck omData = new OrderCheck();
			omData.setSerialID(rs.getRecordId());
			omData.queryBySerialID(owner.dbHelper);
			if (omData.getRid() >= 0) {
				String temp = omData.getAccountNo();
				omData.setAccountNo(accNo);
				
				// A stored null never matches, so a record without an account number is always
				// written.
				if (null != temp && temp.equals(accNo)) {
					Log.i(SubCheckAdapter.TAG, "AccountNo not changed, update skipped!");
				} else {
					omData.doUpdate(owner.dbHelper);
					if (omData.getRid() >= 0) {
						rs.setAccountNo(accNo);
						owner.subFragment.refreshValidState();
						owner.accountClickListener.getTextView().setText(accNo);
					} else {
						Log.w(SubCheckAdapter.TAG, "OrderCheck AccountNo update failed!");
					}
				}
			} else {
				Log.w(SubCheckAdapter.TAG, "OrderCheck not found!");
			}
		} else {
			Log.w(SubCheckAdapter.TAG, "omview is null!");
		}
	}
	
}
