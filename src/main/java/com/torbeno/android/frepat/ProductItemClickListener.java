/*
 * Item-click handler for the product picker that toggles the row's checkbox, copies the new state
 * into the ProductItem and stores that item as fragment.selectedProduct.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.torbeno.android.frepat.adapter.ProductItem;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final SubSellFragment fragment;

	ProductItemClickListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.selectedProduct = (ProductItem) fragment.productAdapter.getItem(position);
		CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.subaddproducts_row_textView2);
		// The view is flipped first and its state then copied to the model. A second click on the
		// same row unchecks both, but selectedProduct still points to that item.
		ctv.setChecked(!ctv.isChecked());
		fragment.selectedProduct.setChecked(ctv.isChecked());
		Log.d(SubSellFragment.TAG, "selected products=" + fragment.selectedProduct.getItemNm());
	}
}
