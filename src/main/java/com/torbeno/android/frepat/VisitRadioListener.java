/*
 * Reloads the visit customer list when the yes/no choice changes. The checked button picks the
 * flag "Y" or "N", which is passed together with the account number and company id to the
 * fragment's adapter. The fragment view and the list are then refreshed.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.widget.RadioGroup;

class VisitRadioListener implements RadioGroup.OnCheckedChangeListener {
	final AddVisitCustomerFragment fragment;
	
	VisitRadioListener(AddVisitCustomerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//根據選項回存資料
		String szValue = "";
		// Any other checked id, including -1 when the group is cleared, returns before any
		// refresh.
		switch (checkedId) {
		case R.id.addvisitcustomer_radio0:
			szValue = fragment.yesRadioButton.getText().toString();
			if (fragment.yesRadioButton.isChecked()) {
				fragment.adapter.loadData(new String[] { 
						fragment.activity.userInfo.getAccountNo(), 
						String.valueOf(fragment.activity.companyInfo.getCompanyID()), 
						"Y" });
			}
			break;
		case R.id.addvisitcustomer_radio1:
			szValue = fragment.noRadioButton.getText().toString();
			if (fragment.noRadioButton.isChecked()) {
				fragment.adapter.loadData(new String[] { 
						fragment.activity.userInfo.getAccountNo(), 
						String.valueOf(fragment.activity.companyInfo.getCompanyID()), 
						"N" });
			}
			break;
		default:
			return;
		}

		// Runs even when the isChecked test failed and no reload happened, so the view is redrawn
		// from the adapter's existing data.
		fragment.refreshView();
		fragment.adapter.notifyDataSetChanged();//通知ListView，adapter的資料已改變，因此ListView需要更新顯示

		Log.d(AddVisitCustomerFragment.TAG, "onCheckedChanged:" + szValue);
	}
}
