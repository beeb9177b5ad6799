/*
 * Logs scroll events on the cancel list. When the user starts a touch scroll it calls resetView on
 * the fragment's adapter, which must be a CancelListAdapter for the cast to succeed.
 */
package com.torbeno.android.frepat;

import android.util.Log;
import android.widget.AbsListView;

import com.torbeno.android.frepat.adapter.CancelListAdapter;

class SubCancelScrollListener implements AbsListView.OnScrollListener {
	final SubCancelFragment owner;

	SubCancelScrollListener(SubCancelFragment subcancelfragment) {
		owner = subcancelfragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		Log.d(SubCancelFragment.TAG, "onScroll...");
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(SubCancelFragment.TAG, "scrollState..."+scrollState);
		// Idle and fling states are only logged.
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			((CancelListAdapter)owner.adapter).resetView();
			break;
		}

	}
}
