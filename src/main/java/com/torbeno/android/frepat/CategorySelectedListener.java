/*
 * Keeps the supplier spinner in step with the category spinner. Each selection stores the category
 * position on the fragment, reloads the supplier adapter for the company and that category's name,
 * and attaches it to the spinner again. A saved supplier position is reapplied only while it still
 * indexes a row of the new list.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.ClassifyAdapter2;
import com.torbeno.android.frepat.adapter.ClassifyItem2;
import com.torbeno.android.frepat.adapter.SupplierListAdapter2;

/**
 * A chosen category reloads the supplier spinner with that category's suppliers and restores the
 * supplier saved for this order mode while it is still in the list.
 */
class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
	final SubSellFragment fragment;
	private final ClassifyAdapter2 classifyAdapter;
	private final SupplierListAdapter2 supplierAdapter;

	CategorySelectedListener(SubSellFragment subSellFragment, ClassifyAdapter2 classifyAdapter,
			SupplierListAdapter2 supplierAdapter) {
		fragment = subSellFragment;
		this.classifyAdapter = classifyAdapter;
		this.supplierAdapter = supplierAdapter;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		ClassifyItem2 cItem = (ClassifyItem2) classifyAdapter.getItem(position);
		Log.d(SubSellFragment.TAG, "category selected=" + cItem.getClassifyName());
		fragment.lastSelectedCategory = position;
		supplierAdapter.loadData(String.valueOf(fragment.activity.companyInfo.getCompanyID()), cItem.getClassifyName());
		// Setting the adapter again makes the spinner rebuild its rows from the reloaded data.
		fragment.supplierSpinner.setAdapter(supplierAdapter);
		// For example, a saved position 5 with only 3 suppliers in the new category is skipped.
		if (fragment.lastSelectedSupplier != -1 && fragment.lastSelectedSupplier < supplierAdapter.getCount()) {
			fragment.supplierSpinner.setSelection(fragment.lastSelectedSupplier);
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
