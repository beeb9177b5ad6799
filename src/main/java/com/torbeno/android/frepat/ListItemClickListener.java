package com.torbeno.android.frepat;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torbeno.android.frepat.adapter.OrderDetailTag;

/**
 * Moves the selection to the tapped detail row and hands it to mainFragment as its stock item.
 * parent is null when ItemClickRunnable replays the click.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final SubSellFragment fragment;

	ListItemClickListener(SubSellFragment subSellFragment) {
		fragment = subSellFragment;
	}

	public void onItemClick(AdapterView parent, View v, int index, long id) {
		Log.d(SubSellFragment.TAG, "onItemClick index=" + index);
		if (fragment.lvPosition != -1 && fragment.lvPosition < fragment.adapter.getCount()) {
			((OrderDetailTag) fragment.adapter.getItem(fragment.lvPosition)).setActive(false);
		}
		fragment.lvPosition = index;
		OrderDetailTag row = (OrderDetailTag) fragment.adapter.getItem(index);
		row.setActive(true);
		fragment.mainFragment.stockItem = row;
		fragment.mainFragment.amountLayout.setVisibility(View.GONE);
		if (parent != null) {
			parent.requestFocusFromTouch();
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
