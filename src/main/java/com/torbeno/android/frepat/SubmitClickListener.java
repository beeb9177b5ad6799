/*
 * Search-button handler for the sub-sell screen that first resets the detail adapter's view. If
 * the company flag and MainFragment's below-lowest-price flag are both set, it shows a
 * lowest-price warning instead of searching. Otherwise it builds a product picker from the
 * selected category, supplier, search method and keyword. A null picker leads to a message dialog;
 * a built one is shown and the soft keyboard is hidden.
 */
package com.torbeno.android.frepat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torbeno.android.frepat.adapter.ClassifyItem2;
import com.torbeno.android.frepat.adapter.SubDetailListAdapter;
import com.torbeno.android.frepat.adapter.SupplierItem2;

class SubmitClickListener implements View.OnClickListener {
	final SubSellFragment fragment;

	SubmitClickListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onClick(View v) {
		((SubDetailListAdapter) fragment.adapter).resetView();
		if (fragment.activity.isYlnCompany && fragment.mainFragment.isUnitCostLessLowestPrice) {
			String title = fragment.getResources().getString(R.string.takeorderMessage1a);
			// Message is the item name, a dash, the localized text and the lowest price joined
			// together.
			String message = new StringBuilder(String.valueOf(fragment.mainFragment.lowestPriceItemName)).append("-")
					.append(fragment.getResources().getString(R.string.takeorderMessage26))
					.append(fragment.mainFragment.lowestPrice).toString();
			Dialog dialog = fragment.mainFragment.buildSingleChoiceDialog(title, message);
			dialog.show();
		} else {
			// All three spinners must have a selected item, or the casts and log calls below fail.
			ClassifyItem2 cItem = (ClassifyItem2) fragment.categorySpinner.getSelectedItem();
			SupplierItem2 sItem = (SupplierItem2) fragment.supplierSpinner.getSelectedItem();
			String method = (String) fragment.searchMethodSpinner.getSelectedItem();
			String keyword = fragment.searchEdit.getText().toString();
			Log.d(SubSellFragment.TAG, "cview=" + cItem.getDisplayName());
			Log.d(SubSellFragment.TAG, "sview=" + sItem.getSupplierName());
			Log.d(SubSellFragment.TAG, "method=" + method);
			Log.d(SubSellFragment.TAG, "keyword=" + keyword);
			fragment.listView.setSelection(0);
			AlertDialog adlg = fragment.buildProductListDialog(cItem.getClassifyName(), sItem.getSupplierNo(), method,
					keyword);
			// A null picker gets a message whose text depends on whether orderMode is 1.
			if (adlg == null) {
				String message = fragment.getResources()
						.getString(fragment.orderMode == 1 ? R.string.takeorderMessage2c : R.string.takeorderMessage2b);
				Dialog dialog = fragment.buildMessageDialog(fragment.getResources().getString(R.string.takeorderMessage1a),
						message);
				dialog.show();
			} else {
				adlg.show();

				// The keyboard is hidden only after the picker shows, using the search field's
				// window token.
				InputMethodManager mgr = (InputMethodManager) fragment.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
			}
		}
	}
}
