/*
 * Long-press handler for the detail list that opens the sub-sell selection dialog for the pressed
 * row.
 */
package com.torbeno.android.frepat;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.ClassifyItem2;

class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final SubSellFragment fragment;

	ItemLongClickListener2(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int index, long id) {
		Log.d(SubSellFragment.TAG, "onItemLongClick index=" + index);
		ClassifyItem2 cItem = (ClassifyItem2) fragment.categorySpinner.getSelectedItem();
		String[] categoryArray = fragment.getResources().getStringArray(R.array.subsellDefaultClassify);
		// The dialog opens when the default-classify array is empty or the spinner shows its first
		// entry; any other category ignores the press. The spinner must have a selected item.
		if (categoryArray.length < 1 || cItem.getClassifyName().equals(categoryArray[0])) {
			Dialog dialog = fragment.buildSubSellSelectDialog(fragment.getResources().getString(R.string.subsellMessage1), null, index);
			dialog.show();
		}
		// Returning true consumes the long press in both cases, so the list does not also treat it
		// as a normal click.
		return true;
	}
}
