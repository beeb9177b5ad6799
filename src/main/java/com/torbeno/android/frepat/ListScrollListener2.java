package com.torbeno.android.frepat;

import android.util.Log;
import android.widget.AbsListView;

import com.torbeno.android.frepat.adapter.SubDetailListAdapter;

/**
 * When a touch scroll starts, the swapped-in edit fields of the detail rows are put back.
 */
class ListScrollListener2 implements AbsListView.OnScrollListener {
	final SubSellFragment fragment;

	ListScrollListener2(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(SubSellFragment.TAG, "scrollState..." + scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			((SubDetailListAdapter) fragment.adapter).resetView();
		}
	}
}
