/*
 * Runnable that simulates a tap on the second child of the row view stored on the fragment's first
 * adapter item, which must be an OrderDetailTag.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.view.ViewGroup;

import com.torbeno.android.frepat.adapter.OrderDetailTag;

class ClickChildRunnable implements Runnable {
	final SubSellFragment fragment;

	ClickChildRunnable(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void run() {
		ViewGroup vg = ((OrderDetailTag) fragment.adapter.getItem(0)).getParentView();
		Log.d(SubSellFragment.TAG, "vg=" + vg);
		// No parent view is recorded for the first row yet, so there is nothing to click and it
		// returns quietly.
		if (vg == null) {
			return;
		}
		Log.d(SubSellFragment.TAG, "child 1 class=" + vg.getChildAt(1).getClass());
		vg.getChildAt(1).performClick();
	}
}
