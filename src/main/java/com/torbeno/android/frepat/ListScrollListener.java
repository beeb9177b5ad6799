/*
 * Logs scroll events and asks the check adapter to reset its view when the user starts dragging
 * the list.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.widget.AbsListView;

import com.torbeno.android.frepat.adapter.SubCheckAdapter;

class ListScrollListener implements AbsListView.OnScrollListener {

	final SubCheckFragment fragment;

	ListScrollListener(SubCheckFragment sub_check) {
		fragment = sub_check;
	}

	public void onScroll(AbsListView absListView, int i, int j, int k) {
		Log.d(SubCheckFragment.TAG, "onScroll...");
	}

	public void onScrollStateChanged(AbsListView absListview, int i) {
		Log.d(SubCheckFragment.TAG, "scrollState..." + i);
		// 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL. Idle (0) and fling (2) leave the rows as
		// they are.
		if (i == 1) {
			((SubCheckAdapter) fragment.adapter).resetView();
		}
	}

}
