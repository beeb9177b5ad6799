/*
 * Handles taps on the shared bank editor. When the editor has text, the suggestion adapter is
 * detached so no list opens. When the text is blank, bankAdapter is attached again and the full
 * drop-down opens.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;

import com.torbeno.core.StringUtils;

class BankClickListener implements View.OnClickListener{
	final SubCheckAdapter owner;
	
	BankClickListener(SubCheckAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(SubCheckAdapter.TAG, "etBank.setOnClickListener enter");
		String str = owner.bankEdit.getText().toString();
		
		if(!StringUtils.isBlank(str)) {
			owner.bankEdit.setAdapter(null);
		} else {
			owner.bankEdit.setAdapter(owner.bankAdapter);
			owner.bankEdit.showDropDown();
		}
	}
	
}
