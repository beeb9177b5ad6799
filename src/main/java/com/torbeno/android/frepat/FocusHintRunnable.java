/*
 * Posted after a blank check is inserted. It colours the hint text of each EditText in the first
 * row's container blue, then clicks that row's first child and opens the soft keyboard on it.
 * getItem(0) needs at least one row.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torbeno.android.frepat.adapter.RowState;

class FocusHintRunnable implements Runnable{

    final SubCheckFragment fragment;
    
    FocusHintRunnable(SubCheckFragment pFragment) {
	fragment = pFragment;
    }

    public void run() {
	final ViewGroup vg = ((RowState) fragment.adapter.getItem(0))
		.getContainer();
	Log.d(SubCheckFragment.TAG, "vg=" + vg);
	// Without a container for the first row, neither the hints nor the focus change.
	if (vg != null) {
	    for (int i = 0; i < vg.getChildCount(); i++) {
		if (vg.getChildAt(i) instanceof EditText) {
		    ((EditText) vg.getChildAt(i))
			    .setHintTextColor(fragment.getResources().getColor(
				    R.color.blue));
		}
	    }
	    vg.getChildAt(0).performClick();
	    fragment.mainFragment.inputManager.showSoftInput(vg.getChildAt(0), 0);
	}
    }

}
