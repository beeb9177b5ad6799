/*
 * Opens the product suggestion dropdown when its field is clicked, but only while the
 * discount-rate mode is on. If the field already has text, the suggestion adapter is detached; if
 * it is empty, the adapter is attached and the list is shown.
 */
package com.torbeno.android.frepat.adapter;

import android.util.Log;
import android.view.View;

import com.torbeno.core.StringUtils;

class AccountDropdownClickListener implements View.OnClickListener {
	final SubDetailListAdapter owner;
	AccountDropdownClickListener(final SubDetailListAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(SubDetailListAdapter.logTag, "et1_1.setOnClickListener enter");
		if (true == owner.mainFragment.isDiscRateSelected) {
			
			String temp = owner.suggestEdit.getText().toString();
			if (!StringUtils.isEmpty(temp)) {
				// 清空
				owner.suggestEdit.setAdapter(null);
			} else {
				owner.suggestEdit.setAdapter(owner.suggestionAdapter);
				// 顯示下拉框
				owner.suggestEdit.showDropDown();
			}

		}
	}
}
