/*
 * Starts a product search for the order screen: it unchecks the previously selected list row,
 * hides the keyboard, and then either refuses the query or has the adapter load matching products
 * and re-attaches it to the list.
 */
package com.torbeno.android.frepat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class SubmitOrderClickListener implements OnClickListener {

	private final String[] items;

	final SubAddFragment owner;
	SubmitOrderClickListener(SubAddFragment owner,
			final String[] items){this.owner=owner;this.items=items;}
	public void onClick(View arg0) {
		owner.cacheOrAllMode="1";
		//有條件true則排除清單上一次的check
		if(owner.activity.productItems!=null && owner.lastSelectedLVPosition != -1){
			// The bound check skips the uncheck when the list has shrunk below the saved position.
			if(owner.lastSelectedLVPosition<owner.activity.productItems.size())
			    owner.activity.productItems.get(owner.lastSelectedLVPosition).setChecked(false);
		}
		String searchString=(String) owner.searchMethodSpinner.getSelectedItem();
		String sub_additem_spinner1_position = owner.searchEditText.getText().toString();
			InputMethodManager inputMethodManager=(InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(owner.searchEditText.getWindowToken(),
					0);

			// With the third search method, input longer than 4 characters, such as 5, is refused
			// with a message dialog instead of a search.
			if (searchString.equals(items[2])
					&& sub_additem_spinner1_position.length() > 4) {
				AlertDialog alert = owner.buildMessageDialog(
						owner.getResources().getString(R.string.takeorderMessage1a),
						owner.getResources().getString(R.string.takeorderMessage1));
				alert.show();
			} else {
				owner.adapter.loadData(""+owner.activity.companyInfo.getCompanyID(), "0",
						"v2", "1", sub_additem_spinner1_position,searchString);
				owner.listView.setAdapter(owner.adapter);
			}

	}

}
