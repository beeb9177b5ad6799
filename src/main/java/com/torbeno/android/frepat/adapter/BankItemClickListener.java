/*
 * Reacts to a pick in the bank editor's drop-down by reading the AccountInfo at that position from
 * bankAdapter and logging its bank number; it changes no state.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener{
	final SubCheckAdapter owner;
	
	BankItemClickListener(SubCheckAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.d(SubCheckAdapter.TAG, "position="+position);
		AccountInfo ai = (AccountInfo) owner.bankAdapter.getItem(position);
		Log.d(SubCheckAdapter.TAG, "bankNo="+ai.getBankNo());
	}

}
