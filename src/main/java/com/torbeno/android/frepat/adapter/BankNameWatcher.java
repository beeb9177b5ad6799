/*
 * Saves the check row's bank name, and the account number tied to that bank, as the user types. If
 * the focused field goes over its length limit, the text kept before the change is put back. A
 * bank phrase number typed in the field is replaced by its phrase description. The OrderCheck
 * record found through the edit's RowState tag is then updated when the name changed. On success
 * the row state, the validity, the swapped-out TextView and the row's account-number cell are
 * refreshed.
 */
package com.torbeno.android.frepat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.Phrase;

class BankNameWatcher implements TextWatcher {
	/**
	 * Text as it was before the current edit, filled in by beforeTextChanged so an overlong entry
	 * can be rolled back.
	 */
	String previousText;
	final SubCheckAdapter owner;
	BankNameWatcher(final SubCheckAdapter owner) {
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
		if (null != owner.bankEdit) {
			if (owner.mainFragment.focusedId == owner.bankEdit.getId()) {
				// restore the previous text when the maximum length is exceeded
				int iCount = owner.activity.getResources()
						.getInteger(R.integer.main_takeorder_etBank_max_length);
				if (s.toString().length() > iCount) {
					owner.bankEdit.setText(previousText);
					owner.bankEdit.setSelection(owner.bankEdit.getText().length());
					return;
				}
			}
		}
		
		RowState rs = (RowState) owner.bankEdit.getTag();
		String bankName = owner.bankEdit.getText().toString();
		
		// a bank phrase number is replaced by its description
		Phrase prData = new Phrase();
		prData.setPhkindNO(12);
		prData.setPhraseNO(bankName);
		prData.findByKey(owner.dbHelper);
		if (prData.getRid() >= 0) {
			bankName = prData.getPhraseDESC();
			// The field is rewritten with the description, so the stored name and the displayed
			// text match.
			owner.bankEdit.setText(bankName);
		}
		Log.d(SubCheckAdapter.TAG, "bankName=" + bankName);
		
		if (null != rs) {
			OrderCheck omData = new OrderCheck();
			omData.setSerialID(rs.getRecordId());
			omData.queryBySerialID(owner.dbHelper);
			if (omData.getRid() >= 0) {
				String temp = omData.getBank();
				// An empty name is stored as null; a null bank also clears the account number a
				// few lines below.
				omData.setBank(StringUtils.isEmpty(bankName) ? null : bankName);
				// take the account number known for the bank
				AccountInfo newAccInfo = owner.bankAdapter.findByBank(omData.getBank());
				// If no account is known for the bank, the loaded account number is kept, unless
				// the bank itself was cleared.
				if (newAccInfo != null) {
					omData.setAccountNo(newAccInfo.getAccountNo());
				}
				if (null == omData.getBank()) {
					omData.setAccountNo(null);
				}

				// Compares the raw text with the stored bank. A stored null never matches, so even
				// an empty field over a null bank is written.
				if (bankName.equals(temp)) {
					Log.i(SubCheckAdapter.TAG, "bankName not changed, update skipped!");
				} else {
					omData.doUpdate(owner.dbHelper);
					if (omData.getRid() >= 0) {
						rs.setBank(bankName);
						// Copies the account number exactly as written: one found by bank, the one
						// already stored, or null.
						rs.setAccountNo(omData.getAccountNo());
						owner.subFragment.refreshValidState();

						owner.bankClickListener.getTextView().setText(bankName);

						ViewGroup vGroup = (ViewGroup) owner.bankEdit.getParent();
						// The account-number cell is looked up by id among the edit's siblings; -1
						// means the row has no such child, and the cell is then left alone.
						int position = owner.findChildIndex(vGroup, R.id.sub_check_row_textView6);

						if (position != -1) {
							if (vGroup.getChildAt(position) instanceof TextView) {
								TextView tv = (TextView) vGroup.getChildAt(position);
								tv.setText(rs.getAccountNo());
								Log.d(SubCheckAdapter.TAG, "tv.getText()=" + tv.getText());
							}
						}

						Log.i(SubCheckAdapter.TAG, "OrderCheck bankName updated to " + omData.getBank());
					} else {
						Log.w(SubCheckAdapter.TAG, "OrderCheck bankName update failed!");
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
